/*
 * SAX handler that fills a CallbackResponse from the reply's code, text, guid and account_state
 * elements. Each element has a flag that is raised on its start tag and lowered on its end tag.
 * characters() stores text into the field whose flag is up.
 */
package dramero.app.services.callback;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class CallbackResponseHandler extends DefaultHandler {
	private CallbackResponse response;
	
    private boolean inCode = false;
    private boolean inText = false;
    private boolean inGuid = false;
    private boolean inAccountState = false;
	
    @Override
    public final void startDocument() {
        // Makes a fresh response for each parsed document; fetchResponse uses one handler per
        // request.
        response = new CallbackResponse();
    }
	
    @Override
    public final void endDocument() {
    }
	
    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Matches by local name at any depth, so a prefixed x:code counts the same as code.
        if(localName.equals("code")) {
        	inCode = true;
        } else if(localName.equals("text")) {
        	inText = true;
        } else if(localName.equals("account_state")) {
        	inAccountState = true;
        } else if(localName.equals("guid")) {
        	inGuid = true;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String name) {
        if(localName.equals("code")) {
        	inCode = false;
        } else if(localName.equals("text")) {
        	inText = false;
        } else if(localName.equals("account_state")) {
        	inAccountState = false;
        } else if(localName.equals("guid")) {
        	inGuid = false;
        }
    }

    @Override
    public final void characters(char ch[], int start, int length) {
        if(inCode) {
            // Text that is not a plain integer, such as "10 ", throws NumberFormatException, which
            // fetchResponse catches and turns into null.
            response.code = Integer.parseInt(new String(ch, start, length));
        } else if(inText) {
            response.text = new String(ch, start, length);
        } else if(inGuid) {
            response.guid = new String(ch, start, length);
        } else if(inAccountState) {
            response.accountState = new String(ch, start, length);
        }
    }

    public final CallbackResponse getResponse(){
    	// Null unless a nonzero code was read; a reply with only a guid, for example, gives null.
    	return (response != null && response.code != 0) ? response : null;
    }
}
