/*
 * Holds one search entry's text. The no-argument constructor and setter let Gson rebuild entries
 * from the stored JSON.
 */
package com.zaltavia.module_db.entity;

import java.io.Serializable;

/** One search history entry: the words searched. */
public class Search implements Serializable {

  private String name;

  public Search() {
  }

  public Search(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
