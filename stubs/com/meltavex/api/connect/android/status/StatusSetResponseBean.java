// Stand-in for the Renren Connect SDK's status reply, which no registry serves: stands for a status the server took.
package com.meltavex.api.connect.android.status;

public class StatusSetResponseBean {
}
