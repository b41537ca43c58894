package com.pingan.pinganwificore.service;

/**
 * 请求的基类; 处理它的Service按类名找到(request→service, Request→Service)
 */
public abstract class ServiceRequest {
}
