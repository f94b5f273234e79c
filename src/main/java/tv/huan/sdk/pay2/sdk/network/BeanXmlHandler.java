/*
 * SAX handler that copies element text into a bean. Text is collected per element. When an element
 * closes whose qualified name matches a field name, the bean's setter for that field is called
 * with the text as one String.
 */
package tv.huan.sdk.pay2.sdk.network;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import tv.huan.sdk.pay2.sdk.bean.ReflectiveBean;

final class BeanXmlHandler extends DefaultHandler {
    final String[] fieldNames;
    final ReflectiveBean bean;
    final XmlResponseParser parser;
    private StringBuilder buffer;

    BeanXmlHandler(XmlResponseParser parser, String[] classFields,
			ReflectiveBean bean) {
        this.parser = parser;
        this.fieldNames = classFields;
        this.bean = bean;
    }

    public final void characters(char[] chars, int start, int len) {
        buffer.append(chars, start, len);
    }

    public final void startDocument() {
        this.buffer = new StringBuilder();
    }

    public final void startElement(String uri, String localName, String name, Attributes atts) {
        this.buffer.setLength(0);
    }

    public final void endElement(String uri, String localName, String name) {
        for (int i = 0; i < this.fieldNames.length; ++i) {
            if (name.equals(this.fieldNames[i])) {
                bean.invokeSetMethod(bean, this.fieldNames[i], new Object[]{this.buffer.toString()});
            }
        }
        // Clearing the buffer at both start and end means a parent element keeps only the text
        // after its last child: <a><b>1</b>x</a> gives a the value "x".
        this.buffer.setLength(0);
    }

    public final void endDocument() {
    }
}
