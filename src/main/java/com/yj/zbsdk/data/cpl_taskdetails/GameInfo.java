package com.yj.zbsdk.data.cpl_taskdetails;

import java.io.Serializable;

/** Publishing facts of a CPL (game) task's game, shown by CplInformationDialog. */
public class GameInfo implements Serializable {
    public String version = "";
    public String approval_number = "";
    public String copyright = "";
    public String publisher = "";
    public String publish_number = "";
    public String permissions = "";
    public String privacy_protocol_link = "";
}
