/*
 * A count string plus a list of Park entries, each with an id, names and hits.
 */
package com.soltevio.gxt.model;

import java.util.List;

public class ParkResult {

	public String Count;
	public List<Park> List;

	public static class Park {
		public String ID;
		public String CompanyName;
		public String ParkName;
		public String hits;
	}
	
	
}
