/*
 * Static Bluetooth byte sequences: one command in command[0] and one expected result, both set
 * once when the class loads.
 */
package com.zalvifen.device.door.entiy;

import java.util.List;

public class BtDataStructure {
	
	public static byte[][] command;
	
	public static byte[] result;
	
	public static List<Integer> list;

	static {
		command = new byte[1][];
		
		command[0] = new byte[]{-2, 2, 102, 23, 10};
		
		result = new byte[]{-2, 2, -120, 23, 10};
	}
}
