package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of the card-operation reply (8208), head only.
 */
public class CardOperation extends Data {
}
