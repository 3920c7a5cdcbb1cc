package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of GetVerifyCode.Req (8201): the reply holds the path of the image on the server.
 */
public class ImageCheckCode extends Data {
	public String validateCodeUrl;
}
