package com.norlatro.zhimaiquan.logic.http;

public class ResponseData {
	public int code;//返回码
	public String message = "";//错误信息
	public Object data;//数据体 
}
