/*
 * Public-field record of one goods comment: author fields, text, two URLs, creation time, and a
 * string score with its description.
 */
package com.garrivio.app.model.mall;

import java.io.Serializable;

/**
 * <br>类描述:评论列表
 */
public class GoodsComment implements Serializable{
  public String uid;

  public String content;

  public String name;

  public String originUrl;

  public String smallUrl;

  public long create_time;

  public String intro;// 评分说明

  public String score;// 评分等级

}
