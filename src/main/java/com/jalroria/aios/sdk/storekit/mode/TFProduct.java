/*
 * Serializable record of one store product, covering the owning app, the merchant, the price, and
 * the display and notify URLs. It also holds the billing model given by consumetype and goodstype,
 * with a period of valid_num units of valid_unit.
 */
package com.jalroria.aios.sdk.storekit.mode;

import java.io.Serializable;

public class TFProduct implements Serializable{
	public String app_name;
	public Long create_time;
	public Long publish_time;
	public String app_package;
	public Long app_id;
	public String goods_name;
	public String consumetype; //0 用户买断; 1 endTime日用户买断；2  从购买之日每隔validNum validUnit用户检查是否扣费;3 每次使用扣费；4 仅仅免费；5 免费绑定试用 ，然后包月。各类如下所述。
	public Integer valid_num; // 与valid_unit一起使用，
	public String valid_unit; //valid_num与valid_unit一起使用，valid_num说明valid_unit的数量，valid_unit可取，m分钟、h小时、d天、mon月、y年
	public String goods_code;
	public String goodstype; //1  单次消费; 2  按月包年消费 3  用户私有 4 免费应用 5 免费第一次按月包年
	public String status;
	public String mer_id;
	public String mer_name;
	public Long price;
	public String show_url;
	public String notify_url;
	public String product_desc;
	public String product_icon;
	public String bak_msg;
}
