package PelsaBex;

//***************** Item Fee Handler - Remove Fee From Item (V1) *****************
public class RemoveFeeRequest extends ApplyFeeRequest
{
	public RemoveFeeRequest()
	{
		// The same request as applying a fee, sent with DELETE.
		method = "DELETE";
	}
}
