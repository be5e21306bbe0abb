/*
 * Command-line entry point for the driver. It parses the arguments once, then runs only the first
 * matching branch: node id, build info, version, a script read from standard input, the default
 * launcher when there are no arguments, or a command handler for everything else. Any exception
 * prints its message and ends the process.
 */
package cdata.jdbc.square;

import PelsaBex.ProductInfo;
import PelsaBex.DriverCommandHandler;
import PelsaBex.DefaultLauncher;
import PelsaBex.InputScriptRunner;
import PelsaBex.ParseResult;
import PelsaBex.LicenseManager;
import PelsaBex.CommandLine;

import java.io.InputStreamReader;

public class SquareDriverMain
{
	public static void main(String[] args)
	{
        try
        {
        	ParseResult pr = CommandLine.parse(args);
        	
        	// The options are tested in this order, so when several are given only the earliest
        	// listed one takes effect.
        	if (pr.contains(CommandLine.NODE_ID_OPTION)) {
        		// This default is kept when getHostname throws, so a node id is still computed and
        		// printed, and the error message follows.
        		String hostname = "00000000";
        		Exception errorOut = null;
        		try {
        			hostname = LicenseManager.getHostname();
        		} catch (Exception ex) {
        			errorOut = ex;
        		}
        		String nodeId = LicenseManager.getNodeId(hostname);
        		System.out.println("Hostname: " + hostname + "\tNodeId: " + nodeId);
        		if (errorOut != null)
        			System.out.println("Error getting hostname: " + errorOut.getMessage());
        	}
        	else if (pr.contains(CommandLine.BUILD_INFO_OPTION)) {
        		String helpUrl = ProductInfo.get("HelpURL");
        		String sku = ProductInfo.get("SKU");
                System.out.println("8771\r\nSKU: " + sku + "\r\nHelp URL: " + helpUrl);
        	}
        	else if (pr.contains(CommandLine.VERSION_OPTION)) {
        		System.out.println("\r\n" + "Examplesoft JDBC Driver for Square 2023 (Build: 23.0.8771.0)\r\n" + "Copyright (c) 2024 Examplesoft Ltd. - All rights reserved.");
        	}
        	else if (pr.contains(CommandLine.STDIN_OPTION)) {
        		InputScriptRunner test = new InputScriptRunner();
        		test.setReader(new InputStreamReader(System.in));
        		test.run();
        	}
        	else if (args == null || args.length == 0)
        	{
        		DefaultLauncher parser = new DefaultLauncher("en");
        		parser.launch();
        	}
        	else
        	{
        		CommandLine.run(new DriverCommandHandler(), pr, "Examplesoft JDBC Driver For Square 2023");
        	}        
        }
        catch(Exception e)
        {
        	System.out.println("Error: " + e.getMessage());
        	// The process exits with status -1 only on an exception; the normal paths return from
        	// main.
        	System.exit(-1);
        }
	}
}
