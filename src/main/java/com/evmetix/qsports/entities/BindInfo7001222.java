/*
 * Holds a customer's binding results as plain strings: a customer id plus, for each of four
 * services, a bound flag and a nickname. The class does no parsing or checks of its own; callers
 * fill it through the setters and read it back through the getters.
 */
package com.evmetix.qsports.entities;

/**
 * 获取客户绑定信息 output
 */
public class BindInfo7001222 {
	private String cust_id;			//客户Id(外部系统客户ID)
	private String qq;				//qq是否绑定
	private String qq_nikename;		//qq昵称
	private String weibo;			//weibo是否绑定
	private String weibo_nikename;	//weibo昵称
	private String weixin;			//weixin是否绑定
	private String weixin_nikename;	//weixin昵称
	private String weixinapp;		//weixinapp是否绑定
	private String weixinapp_nikename;//weixinapp昵称
	
	/**
	 * Every field starts null and stays null until its setter runs; the getters return the stored
	 * value unchanged.
	 */
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	public String getCust_id() {
		return cust_id;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getQq() {
		return qq;
	}
	public void setQq_nikename(String qq_nikename) {
		this.qq_nikename = qq_nikename;
	}
	public String getQq_nikename() {
		return qq_nikename;
	}
	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
	public String getWeibo() {
		return weibo;
	}
	public void setWeibo_nikename(String weibo_nikename) {
		this.weibo_nikename = weibo_nikename;
	}
	public String getWeibo_nikename() {
		return weibo_nikename;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin_nikename(String weixin_nikename) {
		this.weixin_nikename = weixin_nikename;
	}
	public String getWeixin_nikename() {
		return weixin_nikename;
	}
	public void setWeixinapp(String weixinapp) {
		this.weixinapp = weixinapp;
	}
	public String getWeixinapp() {
		return weixinapp;
	}
	public void setWeixinapp_nikename(String weixinapp_nikename) {
		this.weixinapp_nikename = weixinapp_nikename;
	}
	public String getWeixinapp_nikename() {
		return weixinapp_nikename;
	}
}
