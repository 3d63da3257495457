/*
 * Parses a device-list XML stream with SAX into DevlistEntity objects, each holding the
 * CommandEntity items read inside it. startDocument creates the lists. startElement opens a device
 * or command and reads its id attribute, characters fills fields from element text, and endElement
 * attaches the finished command or device. Results are available from getDevices only after
 * parsing has started; before that the list is null.
 */
package com.zalvifen.utils;

import com.zalvifen.app.mine.entity.CommandEntity;
import com.zalvifen.app.mine.entity.DevlistEntity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class DevlistXmlHandler extends DefaultHandler{
	
	/**
	 * Name of the element whose text is being read; it is null between a closing tag and the next
	 * opening tag, so text found there is ignored.
	 */
	private String currentElement;
	private String currentText;
	private List<DevlistEntity> devices;
	private DevlistEntity currentDevice;
	private ArrayList<CommandEntity> commands;
	private CommandEntity currentCommand;
	
	/**
	 * 获取设备列表
	 * 
	 * @return 设备列表
	 */
	public List<DevlistEntity> getDevices() {
		return devices;
	}
	
	/**
	 * SAX may deliver one element's text in several chunks, so chunks are concatenated and the
	 * setter runs again with the text so far; the last call holds the full text. Text that is
	 * empty or exactly "\n" is skipped.
	 */
	@Override
	public void characters(char[] ch, int start, int length){
		String chunk = new String(ch, start, length);
		currentText = currentText == null ? chunk : currentText + chunk;
		
		if (!(currentText == null || "".equals(currentText) || "\n"
				.equals(currentText))) {
			if ("dev_name".equals(currentElement)) {
				currentDevice.setDev_name(currentText);
			} else if ("dev_id".equals(currentElement)) {
				currentDevice.setDev_id(currentText);
			}else if ("com_id".equals(currentElement)) {
				currentCommand.setCom_id(currentText);
			}else if ("com_name".equals(currentElement)) {
				currentCommand.setCom_name(currentText);
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		currentElement = null;
		currentText = null;
		// At the end of a device, its commands are attached only if there are any. A fresh list is
		// then started so the next device does not share them.
		if ("devlist".equals(qName)) {
			if(commands!=null&&commands.size()>0){
				currentDevice.setCommand(commands);
			}
			devices.add(currentDevice);
			currentDevice = null;
			commands =new ArrayList<CommandEntity>();
		}else if ("command".equals(qName)) {
			commands.add(currentCommand);
			currentCommand = null;
		}
	}
	
	@Override
	public void startDocument() {
		devices = new ArrayList<DevlistEntity>();
		commands = new ArrayList<CommandEntity>();
	}
	
	/**
	 * Id attributes are read when the element opens; a child element with the same name can still
	 * overwrite the id later through characters.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if ("devlist".equals(qName)) {
			currentDevice = new DevlistEntity();
			for (int i = 0; i < attributes.getLength(); i++) {
				if ("dev_id".equals(attributes.getQName(i))) {
					currentDevice.setDev_id(attributes.getValue(i));
				}
			}
		} else if ("command".equals(qName)) {
			currentCommand = new CommandEntity();
			for (int i = 0; i < attributes.getLength(); i++) {
				if ("com_id".equals(attributes.getQName(i))) {
					currentCommand.setCom_id(attributes.getValue(i));
				}
			}
		}
		this.currentElement = qName;
		this.currentText = null;
	}
	
}
