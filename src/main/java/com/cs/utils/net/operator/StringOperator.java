/*
 * Reads the whole response body until end of stream, 1024 bytes at a time, and returns it as text
 * in a BasicResponse tagged 3.
 */
package com.cs.utils.net.operator;

import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.BasicResponse;
import com.cs.utils.net.response.IResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

public class StringOperator implements IHttpOperator {

	@Override
	public IResponse operateHttpResponse(THttpRequest request,
			HttpResponse response) throws IllegalStateException, IOException {

		InputStream ins = response.getEntity().getContent();
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		int len;
		byte[] bytes = new byte[1024];
		while((len = ins.read(bytes)) != -1)
		{
			os.write(bytes,0,len);
		}
		// ByteArrayOutputStream.toString decodes the collected bytes with the platform default
		// charset, so an empty body gives an empty string.
		return new BasicResponse(3,
				new String(os.toString()));
	}

}
