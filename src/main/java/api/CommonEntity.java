/*
 * Carries the answer header that JsonParser parses; HttpTask treats a msgCode of "0" as success
 * and passes any other code to ResultCallback.onResponse.
 */
package api;

/**
 * 公共返回信息头
 */
public class CommonEntity {
  /**
   * 0：会话有效 不为0:会话失败
   */
  public String msgCode;
  /** 交易描述 */
  public String msgText;
  /** 会话编号 */
  public String sessionId;

  @Override
  public String toString() {
    return "CommonEntity [MSG_CODE=" + this.msgCode + ", MSG_TEXT=" + this.msgText + ", SESSION=" + this.sessionId
        + "]";
  }
}
