package com.tordafen.odisia.enterprise.ui.components;

/**
 * A row of the files list: the file name and a second line.
 */
public class FileToSign
{
	private final String name;

	/**
	 * The second line is left empty.
	 */
	public FileToSign(String name, String secondLine)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
