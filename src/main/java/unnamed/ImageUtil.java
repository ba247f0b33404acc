/*
 * Loads images from resources, scales images by resampling the source pixels into an ARGB array,
 * and draws a pixel row stretched over a rectangle. scale allocates the target buffer and hands it
 * to resampleImage, which reads source rows with getRGB and fills the buffer using
 * nearest-neighbour or bilinear sampling in fixed point with 13 fraction bits.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil {

    /**
     * Utility method to load images from resources
     * 
     * 
     * @param path
     *            image resource path
     * @return an <code>Image</code> instance or <code>null</code> on error
     */
    public static Image load(String path) {
        InputStream in = null;
        try {
            // The stream is assigned inside the call so the finally block can close it whether
            // createImage succeeds or throws.
            return Image.createImage(in = ResourceLoader.openResource(path));
        }
        catch (IOException e) {
            Log.logException("ImageUtil.loadImage ("+path+")", e);

            return null;
        }
        finally {
            try { if (in != null) in.close(); } catch (IOException e) {}
        }
    }

    public static Image scale(Image src, int targetWidth, int targetHeight,
			int type) {
		// One int per target pixel with row stride targetWidth. A type of 0 gives nearest
		// neighbour and any other value gives bilinear.
		int[] rgb = new int[targetWidth * targetHeight];

		resampleImage(rgb, 0, targetWidth, src, 0, 0, src.getWidth(), src
				.getHeight(), 0, 0, targetWidth, targetHeight, type);

		// processAlpha is false, so the result is opaque whatever alpha bytes the buffer holds.
		return Image.createRGBImage(rgb, targetWidth, targetHeight, false);
	}

    public static void drawPixels(Graphics g, int[] pixels, int stride, int offset, int x, int y,
            int w, int h, int manipulation) {
    	
        if (pixels != null) {
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();

            // Narrowing the caller's clip to the target rectangle cuts rows wider than w. The
            // caller's clip is restored afterwards so its later drawing is unaffected.
            g.clipRect(x, y, w, h);

            int hh = y + h;
            // repeat the first pixel row over the whole height
            for (int yy = y; yy < hh; ) {
                g.drawRGB(pixels, 0, stride, x, yy++, stride, 1, true);
            }

            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    private static void resampleImage(int pixels[], int off, int scansize, Image src, int x, int y,
			int w, int h, int destX, int destY, int destW, int destH, int mode) {
		int[] yLine;
		int[] nextLine;
		int yDisp;
		int x_l_src;
		int y_l_src;
		int x_r_src;
		int y_r_src;
		int ul;
		int ur;
		int ll;
		int lr;
		int blue;
		int green;
		int red;
		int pos;
		int line;
		int yAccum;
		int xAccum;
		int xDisp;
		int yIncrement;
		int xIncrement;
		int imgWidth = src.getWidth();
		int imgHeight = src.getHeight();
				
		try {
			yLine = new int[w];
			nextLine = null;
			line = -1;

			// When the size does not change, nearest neighbour is forced, and its same-size branch
			// copies the pixels in a single getRGB call.
			if ((w == destW) && (h == destH)) {
				mode = 0;
			}


			// Source pixels per target pixel, scaled by 8192. Example: w 100 to destW 50 gives
			// (100 << 13) / 50 = 16384, two source pixels per step. The integer source index is
			// accum >> 13.
			xIncrement = (w << 13) / destW;
			yIncrement = (h << 13) / destH;
			yy: switch (mode) {
			case 0:
				// nearest neighbour
				pos = (off + (scansize * destY));
				yAccum = 0;

				if ((w == destW) && (h == destH)) {

					src.getRGB(pixels, 0, scansize, destX, destY, w, h);
					break yy;
				}

				y_l_src = 0;

				for (int i3 = 0; i3 < destH; i3++) {
					y_l_src = (y + (yAccum >> 13));

					// line holds the source row already in yLine, so consecutive target rows that
					// map to the same source row (upscaling) skip the getRGB read.
					if (line != y_l_src) {

						src.getRGB(yLine, 0, w, x, y_l_src, w, 1);
					}

					xAccum = 0;
					for (int xAccum2 = 0; xAccum2 < destW; xAccum2++) {
						// xAccum >> 13 stays below w because xAccum starts at 0 and grows by w *
						// 8192 / destW for destW steps.
						pixels[pos + xAccum2] = yLine[xAccum >> 13];
						xAccum += xIncrement;
					}

					line = y_l_src;
					pos += scansize;
					yAccum += yIncrement;
				}

				break;
			default:
				// bilinear interpolation
				line = -1;

				nextLine = new int[w];
				pos = (off + (scansize * destY));
				yAccum = 0;

				for (int i5 = 0; i5 < destH; i5++) {
					y_l_src = (y + (yAccum >> 13));
					y_r_src = y_l_src + 1;

					// The lower neighbour row is clamped to the last image row, so the bottom
					// target rows blend that row with itself.
					if (y_r_src >= imgHeight) {
						y_r_src = imgHeight - 1;
						System.out.print(">" + y_r_src);
					}

					// yDisp is the fractional part of yAccum, 0 to 8191, and is the weight given
					// to the lower row.
					yDisp = (yAccum - ((yAccum >> 13) << 13));

					if (line != y_l_src) {
						if (y_l_src == -1) {
							System.arraycopy(nextLine, 0, yLine, 0, w);
						} else {

							src.getRGB(yLine, 0, w, x, y_l_src, w, 1);
						}
					}

					if (y_r_src != -1) {
						src.getRGB(nextLine, 0, w, x, y_r_src, w, 1);
					}

					xAccum = 0;
					for (int xxAccum = 0; xxAccum < destW; xxAccum++) {
						x_l_src = (xAccum >> 13);
						x_r_src = x_l_src + 1;

						// Clamping keeps the right neighbour inside the row, so the last column
						// blends with itself.
						if (x_r_src >= w) {
							x_r_src = w - 1;
						}

						xDisp = xAccum - (x_l_src << 13);
						ul = yLine[x_l_src];
						ur = yLine[x_r_src];
						ll = nextLine[x_l_src];
						lr = nextLine[x_r_src];

						// Each channel is blended vertically with weights (8192 - yDisp) and
						// yDisp, shifted back by 13, and then blended horizontally with (8192 -
						// xDisp) and xDisp. Example: ul red 0 and ll red 255 with yDisp 4096 gives
						// (255 * 4096) >> 13 = 127 for the left column.
						red = ((((((((ul >> 16) & 255) * (8192 - yDisp)) + (((ll >> 16) & 255) * yDisp)) >> 13) * (8192 - xDisp)) + ((((((ur >> 16) & 255) * (8192 - yDisp)) + (((lr >> 16) & 255) * yDisp)) >> 13) * xDisp)) >> 13);

						green = ((((((((ul >> 8) & 255) * (8192 - yDisp)) + (((ll >> 8) & 255) * yDisp)) >> 13) * (8192 - xDisp)) + ((((((ur >> 8) & 255) * (8192 - yDisp)) + (((lr >> 8) & 255) * yDisp)) >> 13) * xDisp)) >> 13);

						blue = (((((((ul & 255) * (8192 - yDisp)) + ((ll & 255) * yDisp)) >> 13) * (8192 - xDisp)) + (((((ur & 255) * (8192 - yDisp)) + ((lr & 255) * yDisp)) >> 13) * xDisp)) >> 13);

						// Alpha is forced to 0xff, so source alpha is discarded.
						pixels[pos + xxAccum] = (0xff000000 | (red << 16) | (green << 8) | blue);
						xAccum += xIncrement;
					}

					line = y_l_src;
					pos += scansize;
					yAccum += yIncrement;
				}
			}

		} catch (Exception e) {
			// Any exception, such as a row outside the source, is logged together with the
			// geometry. The buffer stays partly filled and nothing is thrown to the caller.
			Log.logException("ImageUtil.grabImage", e);
			System.out.println("x=" + x);
			System.out.println("y=" + y);
			System.out.println("w=" + w);
			System.out.println("h=" + h);
			System.out.println("destW=" + destW);
			System.out.println("destH=" + destH);

			System.out.println("srcW=" + imgWidth);
			System.out.println("srcH=" + imgHeight);
		}
	}


}
