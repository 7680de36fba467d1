/*
 * Reads a whole stream into a String. readTextFile copies bytes in 1024-byte chunks, decodes them
 * with the platform default charset and then closes both streams. readStream adds a newline after
 * every line. Both swallow IOException and return whatever was read before it.
 */
package com.valrovo.scannerapp.classes;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamHelper {
	public static String readTextFile( InputStream  inputStream )
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		byte   buf[] = new byte[1024];
		int		len;
		try
		{
			while(( len = inputStream.read(buf) ) != -1 )
				outputStream.write(buf, 0, len);
			outputStream.close();
			inputStream.close();
		}
		catch (IOException e) 
		{

		}
	
		return outputStream.toString();
	}

	public static String readStream(BufferedReader inputStream) {

		StringBuffer       theText = new StringBuffer();

		try
		{
			String  line;
			while (( line = inputStream.readLine()) != null )
			{
				theText.append(line + "\n");
			}
		} catch ( IOException e )
		{

		}

		return theText.toString();
	}}
