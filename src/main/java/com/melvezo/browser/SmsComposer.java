/*
 * Opens a full-screen text box for an SMS and, when OK is chosen, sends its text on a new thread
 * through a Wireless Messaging API connection. Either command returns the display to the browser
 * canvas.
 */
package com.melvezo.browser;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Localizer;

public final class SmsComposer implements Runnable, CommandListener
{
	private Command okCommand = new Command(Localizer.getString("$ok"), Command.OK, 1), cancelCommand = new Command(Localizer.getString("$cancel"), Command.BACK, 2);
	private String address, lastText;
	private TextBox messageBox;
	private final Form2 parentForm;
	
	/**
	 * The address is passed unchanged to Connector.open, so it must be a full connection URL; it
	 * also appears in the box title.
	 */
	public SmsComposer(String address, Form2 parentForm)
	{
		this.parentForm = parentForm;
		this.address = address;
		lastText = null;
		// Allows up to 65535 characters.
		messageBox = new TextBox("to " + address, null, 0xffff, TextField.ANY);
		messageBox.addCommand(cancelCommand);
		messageBox.addCommand(okCommand);
		messageBox.setCommandListener(this);
		parentForm.getBrowser().getDisplay().setCurrent(messageBox);
	}
	
	public final void commandAction(Command command, Displayable displayable)
	{
		try
		{
			if (command == okCommand)
			{
				// send in the background
				new Thread(this).start();
			} 
			// Runs for both commands, so the canvas returns while the send is still in progress.
			parentForm.getBrowser().showCanvas();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Failures are only printed, and the connection is closed after every attempt that opened it,
	 * even a failed send.
	 */
	public final void run()
	{
		MessageConnection connection = null;
		try
		{
			connection = (MessageConnection) Connector.open(address);
			TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(messageBox.getString());
			connection.send(message);
		} 
		catch (Throwable throwable)
		{
			System.out.println("Send caught: ");
			throwable.printStackTrace();
		}
		if (connection != null)
		{
			try
			{
				connection.close();
			} 
			catch (IOException err)
			{
				System.out.println("Closing connection caught: ");
				err.printStackTrace();
			}
		}
	}
}
