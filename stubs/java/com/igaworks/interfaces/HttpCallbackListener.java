// Stand-in for IGAWorks' HTTP callback interface.
package com.igaworks.interfaces;

public interface HttpCallbackListener {
	void callback(String result);
}
