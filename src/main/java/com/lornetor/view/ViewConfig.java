package com.lornetor.view;

/**
 * 公共View文件
 * 
 */
public class ViewConfig {

}
