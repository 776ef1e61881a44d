/*
 * Runs a command through an sh process and gathers its exit code, standard output and standard
 * error into a CommandResult. The command is written to the shell's stdin followed by exit. Stdout
 * is read on the calling thread while a second thread drains stderr, and the process is destroyed
 * afterwards.
 */
package com.iflytek.aichang.tv.controller;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ShellExecutor {
    /**
     * 执行命令并返回结果
     */
    public static CommandResult exec(String[] command) {
        // Stays -1 when anything throws before waitFor returns. For example, an empty command
        // array fails at command[0] and yields CommandResult(-1, null, null), because the builders
        // have not been created yet.
        int result = -1;
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            os = new DataOutputStream(process.getOutputStream());
            // Only command[0] is sent; a null first element sends nothing but exit.
            for (int i = 0; i <= 0; i++) {
                String tmpCmd = command[0];
                if (tmpCmd != null) {
                    os.write(tmpCmd.getBytes());
                    os.writeBytes("\n");
                    os.flush();
                }
            }

            // Writing exit lets the shell end, so both readLine loops reach end of stream.
            os.writeBytes("exit\n");

            os.flush();

            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            successResult = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(
                    new InputStreamReader(process.getErrorStream()));
            final BufferedReader errReader = errorResult;
            final StringBuilder errBuf = errorMsg;
            // Stderr is drained concurrently so the child cannot block on a full error pipe while
            // stdout is still being read.
            Thread errDrain = new Thread() {
                @Override
                public void run() {
                    try {
                        String line;
                        while ((line = errReader.readLine()) != null) {
                            errBuf.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            errDrain.start();
            String s;
            while ((s = successResult.readLine()) != null) {
                // Lines from both streams are appended without separators, so multi-line output
                // arrives joined into one string.
                successMsg.append(s);
            }
            // Joining first ensures errorMsg is complete before the exit code is taken and
            // returned.
            errDrain.join();
            result = process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // destroy runs after the streams are closed, even after a normal exit.
            if (process != null) {
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
    }

    public static final class CommandResult {
        /**
         * 上面命令执行的返回值，成功一般是0
         **/
        public int result;
        /**
         * 成功信息
         **/
        public String successMsg;
        /**
         * 错误信息
         **/
        public String errorMsg;


        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
