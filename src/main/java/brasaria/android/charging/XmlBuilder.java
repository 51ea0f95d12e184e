/*
 * Serialises a table of strings to UTF-8 XML: a root element holding one subName element per row,
 * with one child per value named from tagArray by column index.
 */
package brasaria.android.charging;

import android.util.Xml;

import java.io.StringWriter;

import logging.Logger;
import org.xmlpull.v1.XmlSerializer;

public class XmlBuilder {
	
	public String buildXml(String subName, String[] tagArray, String[][] valueArray) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "root");
			for(int i = 0; i < valueArray.length; i++) {
				serializer.startTag("", subName);
				// tagArray needs an entry for each column in the longest row.
				for(int j = 0; j < valueArray[i].length; j++) {
					serializer.startTag("", tagArray[j]);
					String str = valueArray[i][j];
					// A null value becomes empty text. Any serializer error is logged and yields
					// null.
					if(str == null)
						str = "";
	                serializer.text(str);
					serializer.endTag("", tagArray[j]);
				}
				serializer.endTag("", subName);
			}
			serializer.endTag("", "root");
			serializer.endDocument();
			return writer.toString();
		} catch(Exception e) {
			Logger.log("info", "CreateXML is err, e == " + e);
			return null;
		}
	}
	
}
