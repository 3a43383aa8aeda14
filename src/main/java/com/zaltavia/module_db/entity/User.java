package com.zaltavia.module_db.entity;

import java.util.List;

/** A user kept on the device: the user id and the user's search history, newest first. */
public class User {

  private String user_id;

  private List<Search> searchList;

  public String getUser_id() {
    return user_id;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public List<Search> getSearchList() {
    return searchList;
  }

  public void setSearchList(List<Search> searchList) {
    this.searchList = searchList;
  }
}
