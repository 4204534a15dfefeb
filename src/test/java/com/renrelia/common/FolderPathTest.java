/*
 * Checks that FolderPath.main prints the workspace folder and then that folder with ffn and a
 * separator added.
 */
package com.renrelia.common;

import static org.junit.Assert.assertEquals;

import com.renrelia.SampleOutput;

import java.io.File;

import org.junit.Test;

public class FolderPathTest {

	@Test
	public void mainPrintsTheWorkspaceAndTheProjectFolder() throws Exception {
		String here = new File(".").getAbsolutePath();
		// The expected workspace is a fixed Windows or Unix folder under paths holding tomcat or
		// git, chosen by a colon; otherwise it is the grandparent of the working folder.
		String workspace = here.contains("tomcat") || here.contains("git")
				? (here.contains(":") ? "D:\\workspace_java\\" : "/home/user/workspace_java/")
				: new File(here).getParentFile().getParent() + File.separator;

		String printed = SampleOutput.run(() -> FolderPath.main(new String[0]));

		String ls = System.lineSeparator();
		assertEquals(workspace + ls + workspace + "ffn" + File.separator + ls, printed);
	}
}
