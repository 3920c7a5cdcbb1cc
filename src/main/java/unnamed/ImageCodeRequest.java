/*
 * Request for an image check code. toData writes the header and the current validateCodeUrl into
 * an ImageCheckCode. fromData reads the reply's URL back, which is then readable through
 * getValidateCodeUrl or the public field.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.ImageCheckCode;

public class ImageCodeRequest extends BaseMessage {

	public String validateCodeUrl ;

    public ImageCodeRequest(int messageId){
        super(messageId);
    }

    @Override
    public void fromData(Data data) {
        ImageCheckCode messagecontent = (ImageCheckCode)data;
        readHead(messagecontent);
        this.validateCodeUrl = messagecontent.validateCodeUrl;
    }

    @Override
    public Data toData() {
        ImageCheckCode messagecontent = new ImageCheckCode();
        writeHead(messagecontent);
        messagecontent.validateCodeUrl = this.validateCodeUrl;
        return messagecontent;
    }


	public String getValidateCodeUrl() {
		return validateCodeUrl;
	}

}
