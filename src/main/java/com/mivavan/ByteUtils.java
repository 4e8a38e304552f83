package com.mivavan;

import java.nio.ByteBuffer;

/**
 * Utility class that provides
 * conversion methods between byte
 * arrays, hex and ints.
 */
public class ByteUtils {
	
	 /**
	  * Two hex digits per byte, e.g. "0aff" gives {0x0a, (byte)0xff}. An empty string returns
	  * null, an odd trailing digit is ignored, and a non-hex character throws
	  * NumberFormatException.
	  */
	 public static byte[] hexToBytes(String str) { 
	        byte[] bytes; 
	        if(str.length()<1)
	        	bytes=null;
	        else{
	        bytes = new byte[str.length() / 2]; 
	        for(int i = 0; i!= str.length()/2; ++i) { 
	            bytes[i] = (byte) (Integer.parseInt(str.substring(2*i, 2*i+1), 16) * 16+Integer.parseInt(str.substring(2*i+1, 2*i+2), 16)); 
	        } 
	        } 
	        return bytes; 
	    }
	     
	    
	    /**
	     *  convert a byte array to a string of hex values
	     */
	    public static String bytesToHex(byte[] bytes) { 
	        
	        StringBuilder sb = new StringBuilder("");
	        for(int i = 0; i<bytes.length; i++ ){
	        	// Masking with 0xFF avoids sign extension, so (byte)-1 becomes "ff". Single digits
	        	// are zero-padded, e.g. 10 becomes "0a".
	        	String val = Integer.toHexString(bytes[i]&0xFF);
	        	if(val.length()==1)val = "0" + val;
					sb.append(val);
	        }
	        
	        return sb.toString().toLowerCase().trim(); 
	    }
	    
	    
	    /**
	     *  convert an int to a byte array
	     *  @param arg 32 bit integer
	     *  @return bytes as a byte array in big endian.
	     */
	    public static byte[] intToBytes(int arg) {
	        final byte[] bytes = new byte[4];
	        for (int i = 0; i < 4; i++) {
	            // Subtraction binds tighter than the shift, so the shifts are 24, 16, 8, 0:
	            // 0x12345678 gives 12 34 56 78.
	            bytes[i] = (byte) (arg >>> 24 - i * 8);
	        }
	        return bytes;
	    }
	    
	    public static int hexBytesToInt(byte[] arg) {
	    	arg.toString();
	    	String hex = bytesToHex(arg);
	    	// Only up to four bytes whose value fits a positive int can be parsed. "ffffffff" or
	    	// longer input throws NumberFormatException.
	    	return Integer.parseInt(hex,16);
	    }
	    
	    /**
	     * length is in bytes, so intToHexPadded(10, 2) gives "000a". A longer hex string is
	     * returned untruncated.
	     */
	    public static String intToHexPadded(int i, int length){

	    	String origHex =  Integer.toHexString(i);
	    	
	    	for(int c = origHex.length() ; c < length*2 ; c++){
	    		origHex = "0" + origHex;
	    	}
	    	
	    	return origHex;
	    	
	    }
	    
	    public static byte[] floatToBytes(float value){
	    	// ByteBuffer is big-endian by default, so 1.0f gives 3f 80 00 00.
	    	ByteBuffer bb = ByteBuffer.allocate(4);
	    	byte[] bytArray = new byte[4];
	        bb.asFloatBuffer().put(value);
	        bb.get(bytArray);
	        return bytArray;
	    }

	    /**
	     * Reads four big-endian bytes, so offset + 3 must lie inside src.
	     */
	    public static int bytesToIntAt(byte[] src, int offset){
		    int value;    
		    value = (src[offset] & 0xFF) << 24
		            | (src[offset+1] & 0xFF) << 16
		            | (src[offset+2] & 0xFF) << 8
		            | (src[offset+3] & 0xFF);
		    return value;
	    }
	    
	    
	    public static byte checksum(byte[] b){
    		byte[] sum = {0x00};
    		// Sums every byte except the last, wrapping modulo 256: {0x01, 0x02, 0xFF} gives 0x03.
    		for(int i=0; i < b.length-1 ; i++){
    			sum[0] +=  b[i];
    		}    		
    	    System.out.println("校验结果："+bytesToHex(sum));
    	    
    	    return sum[0];
    	}
	    
	    public static byte[] intToBytesBigEndian(int value) {
	        byte[] bytes = new byte[4];
	        bytes[0] = (byte) ((value >> 24) & 0xFF); // Most significant byte
	        bytes[1] = (byte) ((value >> 16) & 0xFF);
	        bytes[2] = (byte) ((value >> 8) & 0xFF);
	        bytes[3] = (byte) (value & 0xFF);          // Least significant byte
	        return bytes;
	    }
	    
	    /**converts a single byte to a byte array padded to 4 bytes.
	     * @param value the byte value
	     * @return corresponding padded byte array.
	     */
	    public static byte[] byteToPaddedBytes(byte value) {
	        // Puts the byte in the last slot: 0x05 gives 00 00 00 05. For a negative byte this
	        // differs from intToBytesBigEndian, which gives ff ff ff ff for -1.
	        byte[] bytes = new byte[4];
	        for(int i=0; i<4; i++){
	        bytes[i] = i<3 ? (byte) 0x0 : value;
	        }		
	        return bytes;
	    } 
}
