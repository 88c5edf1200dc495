package com.pelbedor.golf.chipperwa4single.openGLES20;

import android.content.Context;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Program
{
    private Context context;

    public Program(Context _context)
    {
        context = _context;
    }

    /**
     * 프로그램을 새롭게 생성한다.
     * 이 버텍스 셰이더와 프래그먼트 셰이더가 적용된다.
     *
     * @param vertexShaderId 버텍스 셰이더의 ID.
     * @param fragmentShaderId 프래그먼트 셰이더의 ID
     * @return 생성된 프로그램 핸들
     * @throws RuntimeException 프로그램 생성 또는 링크에 실패한 경우
     */
    public int CreateProgram(int vertexShaderId, int fragmentShaderId)
    {
        // Both shaders are compiled before the program exists. A compile failure throws from
        // CreateShader, so no program is created.
        final int VertexShader_handle = CreateShader(GLES20.GL_VERTEX_SHADER, vertexShaderId);
        final int FragmentShader_handle;
        try
        {
            FragmentShader_handle = CreateShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderId);
        } catch (RuntimeException e)
        {
            GLES20.glDeleteShader(VertexShader_handle);
            throw e;
        }

        final int program = GLES20.glCreateProgram();  //create Program.

        // glCreateProgram returns 0 on failure, for example when no GL context is current on this
        // thread. The shaders are deleted so their handles do not outlive the throw.
        if (program == 0)
        {
            GLES20.glDeleteShader(VertexShader_handle);
            GLES20.glDeleteShader(FragmentShader_handle);

            throw new RuntimeException("\nError creating program (" + vertexShaderId + ", " + fragmentShaderId + ")!");
        }

        GLES20.glAttachShader(program, VertexShader_handle);    //attach shader  (vertex)
        GLES20.glAttachShader(program, FragmentShader_handle);  //attach shader  (fragment)
        GLES20.glLinkProgram(program);                          //program link

        int result[] = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, result, 0);

        if (result[0] == 0) //link failed
        {
            // The log is read before glDeleteProgram because it cannot be queried once the program
            // is deleted.
            final String program_info = GLES20.glGetProgramInfoLog(program);

            GLES20.glDetachShader(program, VertexShader_handle);
            GLES20.glDetachShader(program, FragmentShader_handle);
            GLES20.glDeleteShader(VertexShader_handle);
            GLES20.glDeleteShader(FragmentShader_handle);
            GLES20.glDeleteProgram(program);

            throw new RuntimeException("\nError linking program (" + vertexShaderId + ", " + fragmentShaderId + "):\n" + program_info);
        }

        // On success the shaders stay attached and are not deleted. The caller owns the returned
        // handle.
        return program;
    }    //CreateProgram


    /**
     * 버텍스 셰이더와 프래그먼트 셰이더를 생성한다.
     *
     * @param case_id 셰이더타입(버텍스 셰이더 또는 프래그먼트 셰이더)
     * @param shaderId 셰이더 ID
     * @return 생성된 셰이더 핸들
     * @throws RuntimeException 셰이더 생성 또는 컴파일에 실패한 경우
     */
    private int CreateShader(int case_id, int shaderId)
    {
        int result = GLES20.glCreateShader(case_id);   //create shader

        if (result == 0)
            throw new RuntimeException("\nError creating shader (" + shaderId + ")!");

        final String shader_source = LoadShaderSource(shaderId);
        GLES20.glShaderSource(result, shader_source);

        GLES20.glCompileShader(result); //compile shader

        int status[] = new int[1];
        GLES20.glGetShaderiv(result, GLES20.GL_COMPILE_STATUS, status, 0);

        if (status[0] == 0) //fail
        {
            // Same order as the link path: read the log first, then delete.
            final String error_report = GLES20.glGetShaderInfoLog(result);
            GLES20.glDeleteShader(result);

            throw new RuntimeException("\nError compiling shader (" + shaderId + "):\n" + error_report);
        }

        return result;
    }

    /**
     * Returns null if reading the raw resource fails.
     */
    private String LoadShaderSource(int resourceId)
    {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputreader);

        StringBuilder sb = new StringBuilder();
        String line;

        try
        {
            while ((line = bufferedReader.readLine()) != null)
            {
                sb.append(line);
                // readLine strips line ends. Without them a GLSL // comment or #directive would
                // run on into the next line.
                sb.append('\n');    //line separator
            }
        } catch (IOException e)
        {
            return null;
        } finally
        {
            try
            {
                bufferedReader.close();
            } catch (IOException e)
            {
            }
        }

        return sb.toString();
    }
}
