/*
 * One page of the list: the page count and the picture URLs, in reply order.
 */
package com.prisanex.model;

import java.util.ArrayList;
import java.util.List;

public class Infos {
	public int pageNum;
	public List<String> urls = new ArrayList<String>();
}
