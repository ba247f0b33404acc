/*
 * Splash screen that fills the form with white and draws the logo centred on it, returning true
 * for every key press. The logo is loaded on the first paint and cached for later paints.
 */
package com.melvezo.browser;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;
import unnamed.Localizer;

public final class LogoForm extends Form2 {
	private Image logo;

	public LogoForm(MobileBrowser browser) {
		super( browser );
		System.currentTimeMillis();
	}
	
	public final boolean onKeyPressed(int key) {
		return true;
	}

	public final void paint(Graphics g) {
		System.out.println("paintClient");
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());

		// Loading and any scaling happen only once; later paints reuse the cached image.
		if (logo == null) {
			logo = ImageUtil.load(Localizer.resourceRoot + "logo.png");
			int clientWidth = getWidth();
			int clientHeight = getHeight();
			int imageWidth = logo.getWidth();
			int imageHeight = logo.getHeight();
			
			// Scaling happens only when the image is larger than the client area in either
			// dimension; smaller images keep their own size.
			if (imageWidth>clientWidth ||imageHeight>clientHeight) {
				logo =  ImageUtil.scale(
						logo, 
						clientWidth, 
						clientHeight, 
						1);
			}
		}
		// Centres the image; for example, a 240px wide form and a 200px wide image give x = 20.
		g.drawImage(
				logo, 
				(getWidth() - logo.getWidth()) / 2, 
				(getHeight() - logo.getHeight()) / 2, 
				Graphics.TOP|Graphics.LEFT
				);
	}

}
