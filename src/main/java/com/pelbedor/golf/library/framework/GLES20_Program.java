/*
 * Compiles a vertex shader and a fragment shader from source text and links them into an OpenGL ES
 * 2.0 program, returning its handle or 0 on failure. CreateProgram calls loadShader once per
 * stage, then attaches both shaders and links them. Each step checks the GL status and deletes
 * what it created when that step fails. Calls need a current GL context on the calling thread.
 */
package com.pelbedor.golf.library.framework;

import android.opengl.GLES20;

public class GLES20_Program {
	public static int CreateProgram (String vertexShaderString, String fragmentShaderString)
	{
		int vertexShader = loadShader( GLES20.GL_VERTEX_SHADER, vertexShaderString );
		int fragmentShader = loadShader( GLES20.GL_FRAGMENT_SHADER, fragmentShaderString );
		int shaderProgram = GLES20.glCreateProgram();
		
		try
		{
			// glCreateProgram gives 0 on failure; the exception thrown here is caught below, so
			// the caller gets 0 after both shaders are deleted.
			if ( shaderProgram == 0 )
			{
				GLES20.glDeleteShader( vertexShader );
				GLES20.glDeleteShader( fragmentShader );
				throw new RuntimeException ("\nError creating program (" + vertexShader + ", " + fragmentShader + ")!");
			}

			GLES20.glAttachShader( shaderProgram, vertexShader );
			GLES20.glAttachShader( shaderProgram, fragmentShader );
			GLES20.glLinkProgram( shaderProgram );

			int[] iVal = {0};
			GLES20.glGetProgramiv( shaderProgram, GLES20.GL_LINK_STATUS, iVal, 0 );
			// A zero link status means linking failed: the log is printed, every object is
			// detached and deleted, and 0 is returned.
			if ( iVal[0] == 0)
			{
				GLES20.glGetProgramiv(shaderProgram, GLES20.GL_INFO_LOG_LENGTH, iVal, 0);
				System.out.println( "Error compiling program: " + GLES20.glGetProgramInfoLog( shaderProgram ) );
				GLES20.glDetachShader(shaderProgram,  vertexShader);
				GLES20.glDetachShader(shaderProgram, fragmentShader );
				GLES20.glDeleteShader( vertexShader );
				GLES20.glDeleteShader( fragmentShader );
				GLES20.glDeleteProgram( shaderProgram );
				shaderProgram = 0;
			}
		} catch(Exception e) { e.printStackTrace(); }

		return shaderProgram;
	}
	 
	/**
	 * Accepts only the vertex and fragment types. On a compile failure the info log is printed and
	 * the shader is deleted; the exception is then caught below, so 0 is returned.
	 */
	private static int loadShader(int shaderType, String shaderCode) {
		if (shaderType != GLES20.GL_VERTEX_SHADER && shaderType != GLES20.GL_FRAGMENT_SHADER)
			throw new RuntimeException ( "Unsupported shader type %d " + shaderType );

		int shader = GLES20.glCreateShader(shaderType);
		if (shader == 0)
			throw new RuntimeException ( "Failed to create a shader of type %d " + shaderType );

		try
		{
			GLES20.glShaderSource(shader, shaderCode);
			GLES20.glCompileShader(shader);

			int[] iVal = {0};
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, iVal, 0);

			if ( iVal[0] == 0 )
			{
				GLES20.glGetShaderiv(shader, GLES20.GL_INFO_LOG_LENGTH, iVal, 0);
				System.out.println( "Error compiling shader: " + GLES20.glGetShaderInfoLog( shader ) );
				GLES20.glDeleteShader( shader );
				shader = 0;
				throw new RuntimeException("Failed to compile a shader of type %d, status: %d " + shaderType + " " + iVal[0]);
			}
		} catch(Exception e) { e.printStackTrace(); }

		return shader;
	}
}
