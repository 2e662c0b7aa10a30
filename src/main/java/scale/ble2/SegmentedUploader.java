/*
 * Runs an acknowledged upload of one byte array to a BLE device over the CONTROL and WRITE
 * characteristics. setChunkSize must be called before the device's start command arrives, because
 * sendChunks sizes its buffer from it. sendHeader writes the total length on CONTROL; when the
 * device answers with command 3, subtype 1 and status 0, a single worker thread runs sendChunks.
 * The worker waits on a lock condition after each segment write, and on a queue after each block.
 */
package scale.ble2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.dravanex.scale.model.BleScale;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import uuids.OtaUuids;
import checksum.Crc;
import protocol.BaseDecoder;

/**
 * 数据分段上传
 * 将一个byte[] 数组按 4096 字节拆分为数据块，每个数据块再按 chunkSize 分段发送。每个数据块发送完后等待硬件确认，确认失败则回调失败并停止；所有数据块上传完成以后，发送结束指令并回调完成
 */
public class SegmentedUploader extends BaseDecoder implements GattListener {
    /**
     * 整个数据包
     */
    private byte[] payload;
    /**
     * 每个分段包的大小
     */
    private int chunkSize;
    /**
     * 回调
     */
    private DataListener listener;
    /**
     * Holds the device's acknowledgements. They are added on the callback path and taken one per
     * block by awaitAck on the worker thread.
     */
    private LinkedBlockingQueue<byte[]> ackQueue = new LinkedBlockingQueue<>();
    /**
     * The lock and condition pair the worker's wait after each segment with signalAck from the
     * write-complete callback.
     */
    private ReentrantLock lock = new ReentrantLock();
    private Condition ackCondition = lock.newCondition();
    /**
     * Blocks of at most 4096 bytes, each one an independent copy, rebuilt only by splitPayload.
     */
    private ArrayList<byte[]> chunks = new ArrayList();
    /**
     * Runs sendChunks; onDestroy interrupts it, so a wait the dropped link will never answer fails.
     */
    private ExecutorService executor;

    /**
     * @param scale      连接的蓝牙秤实例
     * @param payload    需要上传的数据
     * @param dataLister 回调
     */
    public SegmentedUploader(BleScale scale, byte[] payload, DataListener dataLister) {
        super(scale, null, dataLister);
        this.payload = payload;
        this.listener = dataLister;
        splitPayload();
    }

    private void splitPayload() {
        chunks.clear();
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(payload);
            // Example: a 10000-byte payload yields blocks of 4096, 4096 and 1808 bytes. An empty
            // payload yields no blocks, and sendChunks then goes straight to the completion
            // packet.
            byte[] buf = new byte[1 << 12];

//            按 4096 字节将数据拆分为数据块
            int r = in.read(buf);
            while (r != -1) {
                chunks.add(Arrays.copyOf(buf, r));
                r = in.read(buf);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendHeader() {
//        将数据长度打包发送到硬件设备
        int len = payload.length;
        // The length is little-endian: 10000 (0x2710) is sent as 0x10, 0x27, 0x00, 0x00 in bytes 2
        // to 5 of a 20-byte command-1 packet.
        byte[] bytes = buildPacket(1, new byte[]{(byte) (len & 0xff), (byte) ((len >> 8) & 0xff), (byte) ((len >> 16) & 0xff), (byte) ((len >> 24) & 0xff)});
        listener.onHeaderSent();
//        将消息发送到硬件设备
        listener.writeCharacteristic(OtaUuids.CONTROL, bytes);
    }

    @Override
    public void setChunkSize(int v) {
        this.chunkSize = v;
    }

    private void sendChunks() throws IOException {
        byte[] chunk;
//        chunks 是从头到尾，数据包的全部数据
        int max = chunks.size();
        // Each segment carries three header bytes, so chunkSize must exceed 3. With a chunkSize of
        // 20, a segment holds 17 data bytes, and a 4096-byte block takes 241 segments, the last
        // one holding 16 bytes.
        byte[] buffer = new byte[this.chunkSize - 3];
        for (int i = 0; i < max; i++) {
            chunk = (byte[]) chunks.get(i);
            ByteArrayInputStream in = new ByteArrayInputStream(chunk);

            int seq = 0;
//            每次按照 chunkSize - 3 的大小读取数据块
            int read = in.read(buffer);
//            read 返回读取的字节数，读完则返回-1
            while (read != -1) {
                int crc = 0;
                // available() is 0 only after the read that empties the block, so the final
                // segment is found even when the block length is an exact multiple of the buffer.
                if (in.available() == 0) {
//                    最后一段：序号置为 -1，并附带整个数据块的校验值
                    seq = -1;
                    crc = Crc.compute(chunk);
                }
//                组装包头并发送分段包，等待写入完成
                if (!sendChunk(buffer, read, i, seq, crc)) {
                    listener.onFailed();
                    return;
                }
                seq++;
//                确认已发送分段包
                listener.onChunkSent();
                read = in.read(buffer);
            }
            // Progress counts blocks: with three blocks it reports 33, then 66, then 100.
            if (awaitAck(i)) {
//                   awaitAck 收到硬件回传的信息-表示第N个包 已经发送成功
                listener.onProgress(((i + 1) * 100) / max);
            } else {
                listener.onFailed();
                return;
            }
        }
        sendCompletion();
    }

    private void handleCommand(byte[] values) {
        // The fields are 16-bit little-endian. Masking the shifted byte with 65280 drops the sign
        // extension, so the bytes 0x03, 0xFF read as 0xFF03 rather than a negative value.
        int command = (values[0] & 255) | ((values[1] << 8) & 65280);
        if (command == 3) {
//            指令 3：子类型为 1 且状态为 0 时开始发送分段数据
            int len = (values[2] & 255) | ((values[3] << 8) & 65280);
            int status = (values[4] & 255) | ((values[5] << 8) & 65280);
            switch (len) {
                case 1:
                    startSending(status);
                    return;
                case 2:
                    handleStatus(status);
                    return;
                default:
                    return;
            }
        }
    }

    private void startSending(int status) {
        // A nonzero status starts nothing and reports no failure.
        if (status == 0) {
//            newSingleThreadExecutor 创建一个单线程化的Executor
            executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SegmentedUploader.this.sendChunks();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            // shutdown lets the one submitted task run to its end but accepts no new tasks, so the
            // thread ends once sendChunks returns.
            executor.shutdown();
        }
    }

    private void handleStatus(int status) {
    }

    private void sendCompletion() {
        byte[] out = buildPacket(2, new byte[0]);
        listener.onProgress(100);
        listener.onComplete();
        listener.writeCharacteristic(OtaUuids.CONTROL, out);
    }

    private void signalAck() {
        this.lock.lock();
        this.ackCondition.signal();
        this.lock.unlock();
    }

    private boolean awaitAck(int count) {
        try {
//            检索并移除此队列的头；必要时，等待元素可用
            byte[] data = (byte[]) this.ackQueue.take();
//            确认包：前两字节为数据块序号，后两字节为状态，0 表示成功
            int sequence = (data[0] & 255) | ((data[1] << 8) & 65280);
            // Example: while waiting for block 2, the reply 02 00 00 00 passes. 02 00 01 00 fails
            // on status, and 01 00 00 00 fails on sequence.
            if (sequence == count) {
                return ((data[2] & 255) | ((data[3] << 8) & 65280)) == 0;
            }
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean sendChunk(byte[] chunk, int byteCount, int sequence, int count, int crc) {
        // The write is issued while the lock is held. A write-complete callback on another thread
        // therefore blocks in signalAck until await releases the lock, so it cannot signal before
        // the wait begins.
        this.lock.lock();
        int size = byteCount + 3;
        if (count == -1) {
            size = byteCount + 5;
        }
        byte[] out = new byte[size];
        // Layout: block index in bytes 0 and 1, then the segment number in byte 2 (low 8 bits
        // only), then the data. The final segment, numbered -1 (0xFF), adds the block's CRC in two
        // trailing bytes, so 16 data bytes make a 21-byte packet.
        out[0] = (byte) (sequence & 255);
        out[1] = (byte) ((sequence >> 8) & 255);
        out[2] = (byte) count;
        System.arraycopy(chunk, 0, out, 3, byteCount);
        if (count == -1) {
            out[out.length - 2] = (byte) (crc & 255);
            out[out.length - 1] = (byte) ((crc >> 8) & 255);
        }
//        将消息发送到硬件设备
        listener.writeCharacteristic(OtaUuids.WRITE, out);
        boolean acked = false;
        try {
            this.ackCondition.await();
            acked = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.lock.unlock();
        return acked;
    }

    private byte[] buildPacket(int command, byte[] payload) {
        // Always 20 bytes: the command goes in bytes 0 and 1, the body starts at byte 2, and the
        // CRC of bytes 0 to 17 goes in bytes 18 and 19. A body therefore fits only up to 16 bytes.
        byte[] out = new byte[20];
        out[0] = (byte) (command & 255);
        out[1] = (byte) ((command >> 8) & 255);
        System.arraycopy(payload, 0, out, 2, payload.length);
        int crc = Crc.computeRange(out, 0, 18);
        out[18] = (byte) (crc & 255);
        out[19] = (byte) ((crc >> 8) & 255);
        return out;
    }

    /**
     * 处理硬件通过特征值发回的数据
     */
    @Override
    public void onCharacteristicChanged(UUID uuid, byte[] values) {
        if (OtaUuids.WRITE.equals(uuid)) {
//            记录硬件回传的确认包
            this.ackQueue.add(values);
        } else if (!OtaUuids.NOTIFY.equals(uuid)) {
            if (OtaUuids.CONTROL.equals(uuid)) {
//                控制指令
                handleCommand(values);
            } else {
                OtaUuids.INDICATE.equals(uuid);
            }
        }
    }

    /**
     * 确认已发送
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        UUID uuid = characteristic.getUuid();
        // Writes on CONTROL, such as the header and the completion packet, wake nothing; only a
        // WRITE segment has a sender waiting on it.
        if (OtaUuids.WRITE.equals(uuid)) {
//            写入完成，唤醒等待的发送线程
            signalAck();
        }
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onNotify(UUID serviceUUID, byte[] values) {
        onCharacteristicChanged(serviceUUID, values);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    @Override
    public void onDeviceCustom(UUID serviceUUID, double value, int unit, double impedance, int decimal) {
    }
}
