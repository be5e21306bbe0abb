package PelsaBex;

//***************** Transaction Handler - Void Transaction *****************
public class VoidTransactionRequest extends CaptureTransactionRequest
{
	public VoidTransactionRequest()
	{
		action = "void";
	}
}
