package unnamed;

import com.melvezo.browser.MobileBrowser;
import com.melvezo.browser.ScrollableListForm;
import com.melvezo.browser.SmsComposeForm;
import com.melvezo.browser.SmsComposer;

import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class Source extends ScrollableListForm implements MetadataOwner {
    public String helpText = null;

    private int bookIndex;
    private Book content;
    private MobileBrowser browser;
    private ImageList chapters;
    private Hashtable linkTargets;

    /** Create a new content form */
    public Source(MobileBrowser browser, MobileBrowser mobileBrowser) {
        // The first argument goes to the superclass, and the second is kept for options, forms and
        // URLs.
        super(browser);
        chapters = new ImageList();
        linkTargets = new Hashtable();
        this.browser = mobileBrowser;
        optionsCommand = new CodeEntry("$options");
        addMenuItem("$help");
    }

    public final void loadContent(Book content, int bookIndex) {
        this.bookIndex = bookIndex;

        // The menu is rebuilt on every load: cleared, $help added again, then one item per option
        // key.
        clearMenuItems();

        addMenuItem("$help");

        // Load options
        String[] targets = browser.loadOptions(bookIndex);
        String s;
        int ind;
        String key;
        String value;

        for (int i = 0; i < targets.length; i++) {
            s = targets[i];

            // Null entries and entries without '=' are skipped. The split is at the first '=', so
            // "Call=tel:1" gives key "Call" and value "tel:1", and the value may itself contain
            // '='.
            if ((s != null) && ((ind = s.indexOf('=')) != -1)) {
                key = s.substring(0, ind);
                value = s.substring(ind + 1);
                // Hashtable put replaces an earlier value stored under the same key.
                linkTargets.put(key, value);
                if (key != null) {
                    addMenuItem(key);
                }
            }
        }

        this.content = content;
        clearItems();

        chapters.clear();

        // load content text
        String text = content.getStringFromIndex(content.findIndex("content.txt.utf8"));

        // Tags are lower-cased so the parser only has to look for <b>, </b>, <i> and </i>.
        text = StringUtil.replace(text, "<I>", "<i>");
        text = StringUtil.replace(text, "</I>", "</i>");
        text = StringUtil.replace(text, "<B>", "<b>");
        text = StringUtil.replace(text, "</B>", "</b>");


        int pos = 0;
        Metadata meta;
        // each entry is a <b>title</b>, optionally preceded by an <i>prefix</i>
        // and followed by <i>options</i>, then the body text
        while (pos < text.length() && pos != -1) {
            meta = new Metadata(this);
            int start = pos;
            int startBold = text.indexOf("<b>", start);
            // If no <b> remains or its </b> is missing, pos becomes -1 and the loop ends without
            // adding the half-built entry.
            if (startBold == -1){
                pos = -1;
            } else {

                int endBold = text.indexOf("</b>", startBold + 3);
                if (endBold < startBold + 3){
                    pos = -1;

                } else {
                    meta.title = text.substring(startBold + 3, endBold);

                    // nextPos is the start of the next title, or -1 for the last title, in which
                    // case the body runs to the end of the text.
                    int nextPos = text.indexOf("<b>", endBold);

                    int startItalic = text.indexOf("<i>", start);

                    // A prefix is an italic run that starts after pos but before this title. An
                    // unclosed or empty run gives an empty prefix.
                    if (startItalic != -1 && startItalic < startBold) {
                        int endItalic = text.indexOf("</i>", startItalic);
                        meta.prefix = endItalic > startItalic + 3 ? text.substring(startItalic + 3, endItalic) : "";
                    }

                    startItalic = text.indexOf("<i>", endBold);

                    // Options exist only when the next <i> follows </b> with nothing but
                    // whitespace between them. Example: "<b>T</b> <i>o</i>body" gives options "o"
                    // and body "body".
                    if (startItalic != -1 && text.substring(endBold + 4, startItalic).trim().length() == 0){
                        int endItalic = text.indexOf("</i>", startItalic);
                        int bodyStart = endItalic + 4;
                        // If the closing </i> is missing or lies beyond the next title, the options
                        // run to that title, or to the end of the text, and the body is empty.
                        if(endItalic == -1 || (endItalic > nextPos && nextPos != -1)){
                            endItalic = bodyStart = nextPos == -1 ? text.length() : nextPos;
                        }
                        // A later <i> before the next title ends this body early, leaving that
                        // italic run as the next entry's prefix. With nextPos -1 the comparison
                        // fails and the body runs to the end.
                        int nextItalic = text.indexOf("<i>", endItalic);
                        if(nextItalic > endItalic && nextItalic < nextPos){
                            nextPos = nextItalic;
                        }

                        meta.options = text.substring(startItalic + 3, endItalic);
                        meta.body = nextPos == -1 ? text.substring(bodyStart) : text.substring(bodyStart, nextPos);

                        // The next iteration searches for <b> starting from this entry's body.
                        pos = bodyStart;
                    } else {
                        startItalic = text.indexOf("<i>", endBold);

                        if (startItalic > endBold && startItalic < nextPos  ) {
                            nextPos = startItalic;
                        }

                        // The body runs from just past the four-char </b> to the next title or the
                        // next italic run, whichever comes first.
                        meta.body = nextPos == -1 ? text.substring(endBold + 4) : text.substring(endBold + 4, nextPos);

                        pos = endBold + 4;
                    }
                }
            }

            if (pos == -1) {
                break;
            }

            // chapters and list items are added in the same order, so a list index is also an index
            // into chapters.
            chapters.add(meta);
            addItem(meta.title);
        }

        updateScrollBar();

        // An empty text adds no items and leaves nothing selected.
        if (getItemCount() > 0) {
            selectItem(0);
        }
    }

    /**
     * Retrieves preferred header height, subclasses can override this method to
     * display a custom header
     *
     *
     * @return header height
     */
    public int getHeaderHeight() {
        // One line of the default font plus 2 px, which leaves room for paintHeader's title drawn
        // at y 1.
        return Font.getDefaultFont().getHeight() + 2;
    }

    /**
     * Paints the title area
     *
     * @param g
     *            graphics context to paint into
     * @param x
     *            start x position of title area
     * @param y
     *            start y position of title area
     */
    public void paintHeader(Graphics g, int x, int y) {
        g.setColor(0x0);
        g.drawString(content.getTitle(), 0, 1, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Invoked when the button or key represented by the given code was pressed
     * for the first time
     *
     * @param keyCode
     *            identifies the key pressed
     */
    public boolean onCustomKey(int keyCode) {
        // The bounds check keeps chapters.get within the entries actually added.
        if ((keyCode == Keys.FIRE) && (getSelectedIndex() >= 0)
                && (getSelectedIndex() < getItemCount())) {
            // The cast requires the form registered as "TextForm" to be a PageScreen.
            PageScreen textForm = (PageScreen) browser.getForm("TextForm");
            Metadata data = (Metadata) chapters.get(getSelectedIndex());
            textForm.load(content, data.prefix, data.options, data.title,
                    data.body, bookIndex, getSelectedIndex());
            browser.showForm(textForm);

            return true;
        }

        return super.onCustomKey(keyCode);
    }

    protected void onLeftSoftKey() {
        super.onLeftSoftKey();
    }

    public void onMenuItemSelected(CodeEntry entry) {
        if (entry.equalsName("$help")) {
            // The superclass left-soft-key action runs before the dialog opens. A helpText that
            // was never set prints as "null".
            super.onLeftSoftKey();
            showDialog(1, Localizer.getString("$help"),
                    Localizer.getString("$help_text5") + "\n" + helpText, null);
            setMenuOpen(false);
            repaint();
        } else if (entry.equalsName("$resize")) {
            setMenuOpen(false);
            repaint();
        } else {
        	System.out.println(entry.getLocalizedName());
            // Links are matched by the entry's localized name against the option keys.
            if (linkTargets.containsKey(entry.getLocalizedName())) {
                String url = linkTargets.get(entry.getLocalizedName())+"";

                if (url.startsWith("sms://")) {
                    MessageConnection msgConn = null;

                    String destination = null;
                    String text = null;

                    int index = url.indexOf('=');

                    if (index != -1) {
                        destination = url.substring(0, index);
                        text = url.substring(index + 1);
                    }
                    else {
                        destination = url;
                        text = "unknown message";
                    }

                    // The literal "[open create message]" opens SmsComposer. A text that splits
                    // into four '='-separated parts opens SmsComposeForm with those parts.
                    // Anything else is sent at once.
                    String[] data = StringUtil.split(text, '=');

                    if (text.equals("[open create message]")) {
                        new SmsComposer(destination, this);
                    }
                    else if (data.length == 4) {
                        new SmsComposeForm(destination, this, data[0], data[1],
                				data[2], data[3]);		
                    }
                    else {
                        try {
                            // The connection is closed in finally whether sending succeeds or not,
                            // and failures are only logged.
                            msgConn = (MessageConnection) Connector.open(destination);
                            TextMessage txtmessage = (TextMessage) msgConn.newMessage(MessageConnection.TEXT_MESSAGE);
                            txtmessage.setPayloadText(text);
                            msgConn.send(txtmessage);
                        }
                        catch (Exception e) {
                            Log.logException("RecommandDialog.commandAction", e);
                        }
                    	finally {
                            if (msgConn != null) {
                                try {
                                    msgConn.close();
                                }
                                catch (Exception e) {
                                    Log.logException("RecommandDialog.commandAction.1", e);
                                }
                            }
                        }
                    }

                  // The menu is closed here only for SMS targets. tel: and other URLs go to
                  // browser.openUrl.
                  setMenuOpen(false);
            	repaint();
                }
                else if (url.startsWith("tel:")) {
                    browser.openUrl(url);
                }
                else {
                	System.out.println("url"+url);
                    browser.openUrl(url);
                }
            }
            else {
                // Entries that are neither $help, $resize nor a link go to the superclass handler.
                super.onMenuItemSelected(entry);
            }
        }
    }
}
