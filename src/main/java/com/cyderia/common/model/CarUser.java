/*
 * Plain holder for a person's name, company, phone numbers and address.
 */
package com.cyderia.common.model;

public class CarUser {
	
	public String username;
	public String realname;
	public String company;
	public String mobile;
	public String tel1;
	public String tel2;
	public String address;
}
