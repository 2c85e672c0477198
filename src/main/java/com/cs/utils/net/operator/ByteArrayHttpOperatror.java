package com.cs.utils.net.operator;

import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.BasicResponse;
import com.cs.utils.net.response.IResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class ByteArrayHttpOperatror implements IHttpOperator {

	@Override
	public IResponse operateHttpResponse(THttpRequest request,
			HttpResponse response) throws IOException {
		
		HttpEntity entity = response.getEntity();
		
		byte[] bytes;
		
		DataInputStream in= new DataInputStream(entity.getContent());
		if(entity.isChunked() || entity.getContentLength() < 0)
		{
			// chunked responses and those without a length have no known length, so read until end of stream
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] bytes1 = new byte[1024];
			int len;
			while((len = in.read(bytes1)) != -1)
			{
				os.write(bytes1, 0, len);
			}
			bytes = os.toByteArray();
		}else
		{
			long length = entity.getContentLength();
			// A body of zero length gives null instead of a response, so
			// callers must handle null.
			if(length <=0)
				return null;
			bytes = new byte[(int) length];
			// readFully blocks until the array is full and throws EOFException if the stream ends
			// first.
			in.readFully(bytes);
		}
		return new BasicResponse(1, bytes);
	}

}
