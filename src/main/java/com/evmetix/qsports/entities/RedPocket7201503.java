/*
 * Read-only asset record with the agent name, available funds, date received, row count and total
 * assets. All of them are strings, including the numeric ones.
 */
package com.evmetix.qsports.entities;

/**
 * 资产记录/红包 (7201503)
 */
public class RedPocket7201503 {
	private String agent_name;
	private String fundavl;
	private String get_date;
	private String rowcount;
	private String total_assets;

	public String getAgent_name() {
		return agent_name;
	}

	public String getFundavl() {
		return fundavl;
	}

	public String getGet_date() {
		return get_date;
	}

	public String getRowcount() {
		return rowcount;
	}

	public String getTotal_assets() {
		return total_assets;
	}
}
