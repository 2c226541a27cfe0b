/*
 * Holds detail text for one park: names, company content, road line, address, telephone and hits.
 */
package com.soltevio.gxt.model;

public class ParkDetail {

	public String ParkName;
	public String CompanyName;
	public String CompanyContent;
	public String RoadLine;
	public String Address;
	public String Telephone;
	public String hits;

}
