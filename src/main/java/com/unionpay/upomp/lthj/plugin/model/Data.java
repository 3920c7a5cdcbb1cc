package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of one message on the wire. Every public String field, this class's head fields
 * included, is one element of the XML that LoginSession writes and reads back.
 */
public abstract class Data {
	public String application;// 报文名，如 UserLogin.Req
	public String msgType;
	public String version;
	public String terminalModel;
	public String terminalOs;
	public String terminalId;// IMEI
	public String imsi;
	public String sessionId;
	public String respCode;// "0" 为成功
	public String respDesc;
}
