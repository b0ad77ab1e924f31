package com.umeng.socialize.bean;

/**
 * Stand-in for umeng social's SocializeEntity: the shared item a share report is about.
 */
public class SocializeEntity {
}
