/*
 * Event payload whose flag is read here only through getSizeFlag.
 */
package com.hb.studycontrol.net.model.Event;

/**
 * PDF阅读区大小改变事件(.Event_PdfReader_SizeChanged)：0 还原，其他值 全屏
 */
public class EventPdfReaderSizeChanged {
	private int sizeFlag;

	public int getSizeFlag() {
		return sizeFlag;
	}
}
