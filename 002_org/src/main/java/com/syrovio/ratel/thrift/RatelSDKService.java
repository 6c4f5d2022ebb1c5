/*
 * Starts the Thrift server for RatelSDKImpl. main takes the port from the first argument,
 * defaulting to 4445, and service builds one implementation and its processor. simple then runs a
 * thread-pool server on a new thread, so service returns at once.
 */
package com.syrovio.ratel.thrift;

import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TServerTransport;

/**
 * thrift Service Main
 *
 * */
public class RatelSDKService {

    public static RatelSDKImpl ratelSDK;
    public static int port=4445;
    public static RatelSDKIFace.Processor processor;

    public static void main(String[] args) {

        int port = 0;
        if(args==null||args.length==0){
            port=RatelSDKService.port;
        }else {
            // A non-numeric argument throws NumberFormatException before any server starts.
            port = Integer.parseInt(args[0]);
        }
        service(port);

    }

    public static void service(int port){
        RatelSDKService.port=port;
        try {
            ratelSDK = new RatelSDKImpl();
            processor = new RatelSDKIFace.Processor<>(ratelSDK);
            Runnable simple = new Runnable() {
                public void run() {
                    simple(processor);
                }
            };

            new Thread(simple).start();

        } catch (Exception x) {
            x.printStackTrace();
        }
    }


    public static void simple(RatelSDKIFace.Processor processor) {
        try {
            TServerTransport serverTransport = new TServerSocket(port);
            // Runs at least 60 worker threads, and each keeps its own SDK state in the
            // implementation's thread-locals.
            TServer server = new TThreadPoolServer(new TThreadPoolServer.Args(serverTransport).minWorkerThreads(60).processor(processor));

            System.out.println("Starting the multi-thread server... the port "+port+" is using.");
            server.serve();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
