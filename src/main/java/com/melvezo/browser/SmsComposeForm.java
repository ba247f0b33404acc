/*
 * Form for building an SMS from a fixed text, a header and one input field per prompt.
 * Constructing it shows it at once. OK sends the message on a background thread; both OK and
 * Cancel return to the browser canvas. The static sendMode affects every instance: "Y" labels each
 * value, "N" sends values only, and any other value sends the header alone.
 */
package com.melvezo.browser;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Localizer;
import unnamed.StringUtil;

public final class SmsComposeForm extends Form implements Runnable, CommandListener {
	private Command okCommand = new Command(Localizer.getString("$ok"), 
			Command.OK, 1);

	private Command cancelCommand = new Command(Localizer.getString("$cancel"),
			Command.CANCEL, 2);

	private String address;

	private String reply;

	private TextField[] inputFields;

	private String[] fieldSpecs;

	private StringItem messageItem;

	private String prefix = "";

	private String separator;

	public static String sendMode = "N";

	private final Form2 owner;

	public SmsComposeForm(String address, Form2 owner, String text,
			String header,String fieldprompts,String separator) {

		super("");
		this.owner = owner;
		this.address = address;
		this.separator = separator;
		reply = null;
		prefix = header;
		messageItem = new StringItem("", text);
		append(messageItem);
		parseFields(fieldprompts);
		addCommand(cancelCommand);
		addCommand(okCommand);
		setCommandListener(this);
		// Showing the form from the constructor means callers only need to create it.
		owner.getBrowser().getDisplay().setCurrent(this);
	}

	/**
	 * The prompts list is split on ';' into "label,type" specs, and the type letter picks the
	 * input constraint. For example, "Name,A;Phone,P" gives a free text field and a phone field,
	 * each limited to 60 characters. An unrecognised letter keeps the constraint used for the
	 * previous field, starting from ANY.
	 */
	private void parseFields(String promptsList) {
		fieldSpecs = StringUtil.split( promptsList, ';' );
		inputFields = new TextField[fieldSpecs.length];
		int flag = TextField.ANY;
		for (int i = 0; i < fieldSpecs.length; i++) {
			if(StringUtil.split(fieldSpecs[i], ',')[1]
					.equals("P"))
				flag = TextField.PHONENUMBER;
			else
				if(StringUtil.split(fieldSpecs[i], ',')[1]
						.equals("N"))
					flag = TextField.NUMERIC;
				else
					if(StringUtil.split(fieldSpecs[i], ',')[1]
							.equals("E"))
						flag = TextField.EMAILADDR;
					else
						if(StringUtil.split(fieldSpecs[i], ',')[1]
								.equals("D"))
							flag = TextField.DECIMAL;
						else
							if(StringUtil.split(fieldSpecs[i], ',')[1]
									.equals("U"))
								flag = TextField.URL;
							else
								if(StringUtil.split(fieldSpecs[i], ',')[1]
										.equals("A"))
									flag = TextField.ANY;
			// create the item which need to be input
			inputFields[i] = new TextField(
					StringUtil.split( fieldSpecs[i], ',' )[0],
					"", 60, flag);
			append(inputFields[i]);
		}
	}


	public final void commandAction(Command c, Displayable d) {
		try {
			if (c == okCommand) {
				// Sending runs on its own thread so the connection and send do not block the
				// command callback.
				new Thread(this).start();
			}
			owner.getBrowser().showCanvas();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	public final void run() {
		MessageConnection messageConnection = null;
		try {
			messageConnection = (MessageConnection) Connector
			.open(address);
			// Create a new text message
			TextMessage message = (TextMessage) messageConnection
			.newMessage(MessageConnection.TEXT_MESSAGE);
			String tmpMsg =prefix;
			if(sendMode.equals("Y")){
				// With header "REG", separator "#" and a Name field holding "Ann", mode "Y" builds
				// "REG#Name:Ann" and mode "N" builds "REG#Ann". An empty separator becomes a
				// single space, and a null separator adds no fields.
				for(int i=0;i<fieldSpecs.length;i++){
					if(separator!=null){
						if(separator.equals(""))
							separator=" ";
						tmpMsg+=separator+StringUtil.split( fieldSpecs[i], ',' )[0]
						                + ":"
						                + inputFields[i].getString();
					}
				}
			}
			else
				if(sendMode.equals("N")){
					for(int i=0;i<fieldSpecs.length;i++){
						if(separator!=null){
							if(separator.equals(""))
								separator=" ";
							tmpMsg+=separator+inputFields[i].getString();
						}
					}
					System.out.println("send"+tmpMsg);
				}
			message.setPayloadText(tmpMsg);
			messageConnection.send(message);
		} catch (Throwable t) {
			System.out.println("Send caught: ");
			t.printStackTrace();
		}
		// The connection is closed whether the send succeeded or failed.
		if (messageConnection != null)
			try {
				messageConnection.close();
			} catch (IOException t) {
				System.out.println("Closing connection caught: ");
				t.printStackTrace();
			}
	}
}
