/*
 * IPayBean for batch reading purchases, holding an array of charge-point entries and a quantity
 * kept as a string.
 */
package com.zendarel.sdk.api;

/**
 * 
 *          <p>
 *          【模块名】 阅读-成批
 *          </p>
 * 
 */
public class ReadingBatchBean implements IPayBean {

	/**
	 * Fixed serial version for the IPayBean's serialized form.
	 */
	private static final long serialVersionUID = 7778433625508839332L;
	/**计费点列表*/
	private String[] charpers;
	/**数量*/
	private String quantity;
	
	public String[] getCharpers() {
		return charpers;
	}
	public void setCharpers(String[] charpers) {
		this.charpers = charpers;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

}
