/*
 * Collects LocalNotification entries from a SAX parse into the caller's list. Each start tag
 * clears the text buffer, and a Msg start opens a new notification. At each end tag the buffered
 * text becomes the current notification's title, content, URL or target. A Msg is added at its end
 * tag only if its Target text was 0 or 3. Names are compared on localName, so the parser must
 * report local names.
 */
package com.cyderia.common.guard;

import com.soltevio.gxt.model.LocalNotification;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NotificationXmlHandler extends DefaultHandler {
    /**
     * Supplied by the caller and only appended to, never cleared.
     */
    private List<LocalNotification> notifications;

    private LocalNotification currentMsg;
    private String currentText;
    private String targetType;

    public NotificationXmlHandler(List<LocalNotification> notifications) {
        this.notifications = notifications;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Chunks are appended, so text split across several calls is kept whole.
        currentText += new String(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Reset on every start tag, which also makes currentText non-null before characters
        // appends to it.
        currentText = "";

        if ("Msg".equals(localName)) {
            currentMsg = new LocalNotification();
            targetType = null;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // Elements before the first Msg are ignored because currentMsg is still null.
        if (currentMsg != null) {
            if ("Title".equals(localName)) {
                currentMsg.title = currentText;
            } else if ("Content".equals(localName)) {
                // Turns the #lt; and #gt; markers into angle brackets. Neither pattern holds regex
                // metacharacters, so replaceAll acts as a literal replace.
                currentText = currentText.replaceAll("#lt;", "<");
                currentText = currentText.replaceAll("#gt;", ">");
                currentMsg.content = currentText;
            } else if ("URL".equals(localName)) {
                // The URL text is taken as a path and prefixed with the fixed portal base.
                currentText = "http://portal.logistics.example" + currentText;
                currentMsg.url = currentText;
            } else if ("Target".equals(localName)) {
                // targetType is reset for each Msg, so a Msg without a Target is not added.
                targetType = currentText;
            } else if ("Msg".equals(localName)) {
                // Target is compared as exact text, so whitespace around it causes the Msg to be
                // dropped.
                if ("0".equals(targetType) || "3".equals(targetType)) {
                    notifications.add(currentMsg);
                }
            }
        }
    }
}
