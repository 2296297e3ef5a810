package com.tordafen.odisia.enterprise.ui.components;

/**
 * A row of the files list: the file name and a second line.
 */
public class FileToSign
{
	private final String name;
	private final String description;

	public FileToSign(String name, String description)
	{
		this.name = name;
		this.description = description;
	}

	public String getName()
	{
		return name;
	}
}
