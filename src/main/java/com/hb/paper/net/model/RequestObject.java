/*
 * Request envelope that pairs a header with a data payload, turned into JSON by toString through
 * fastjson.
 */
package com.hb.paper.net.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;

/**请求对象
 */
public class RequestObject {
	private Object data;
	private RequestHeader head;
	/**
	 * 请求数据
	 * @return
	 */
	public Object getData() {
		return data;
	}
	/**
	 * 请求头
	 * @return
	 */
	public RequestHeader getHead() {
		if(head==null){
			head=new RequestHeader();
		}
		return head;
	}
	public void setData(Object data) {
		this.data = data;
	}
	
	/**
	 * Copies each map entry into a new JSONObject. A null map leaves data as it was. Calls whose
	 * argument is typed as Map pick this overload over the Object one.
	 */
	public void setData(Map<String, Object>  data) {
		if(data !=null){
			JSONObject json = new JSONObject();
			Set<String> keySet = data.keySet();
			for(String key: keySet){
				json.put(key, data.get(key));
			}
			this.data = json;
		}
	}
	public void setHead(RequestHeader head) {
		this.head = head;
	}
	
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}

}
