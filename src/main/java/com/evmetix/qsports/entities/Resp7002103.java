/*
 * Mutable file record holding a name and a URL; file_name can be set but is never read back in
 * this class.
 */
package com.evmetix.qsports.entities;

/**
 * 附件/图片 (7002103)
 */
public class Resp7002103 {
	private String file_name;
	private String file_url;

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}
}
