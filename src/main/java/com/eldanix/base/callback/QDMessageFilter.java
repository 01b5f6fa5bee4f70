/*
 * Lets callers turn a list of response entries into the list that is used in its place.
 */
package com.eldanix.base.callback;

import com.eldanix.base.command.response.QDResponseRCM;

import java.util.List;

public interface QDMessageFilter {

    List<QDResponseRCM.ListBean> accept(List<QDResponseRCM.ListBean> list);
}
