package norvevia.exch.ui;

import java.io.DataInputStream;

/** Receives the reply of an information-page request (InfoDataManager.requestInfo) or its error. */
public interface InfoResponseListener {
	public void responseCallBack(DataInputStream dis) throws Exception;

	public void errorCallBack(String message);
}
