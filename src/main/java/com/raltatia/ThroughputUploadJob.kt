/*
 * Runs one upload throughput test as a job and hands its outcome to the result handler. execute
 * clears the event recorder, starts the relative clock, subscribes to connection, network and
 * service-state changes, maps the looked-up test size to thread and sample counts and runs
 * UploadTest. The measurement comes back through this job's own JobCallback methods. It then waits
 * on a one-shot latch that onResult or onComplete opens, delivers a result, marks the job
 * finished, detaches its listeners and publishes a second result.
 */
package com.raltatia

import android.content.Context
import android.os.SystemClock
import com.raltatia.sdk.common.throughput.TTQoSTestSize
import com.raltatia.sdk.common.throughput.TTQoSTestStatusEnum
import com.raltatia.sdk.data.job.JobType
import com.raltatia.sdk.domain.job.JobState
import java.util.concurrent.CountDownLatch

class ThroughputUploadJob(
    private val context: Context,
    private val testFactory: TestFactory,
    private val dateTimeRepository: DateTimeRepository,
    jobIdFactory: JobIdFactory,
    private val eventRecorder: EventRecorder,
    private val continuousNetworkDetector: ContinuousNetworkDetector,
    private val serviceStateDetector: ServiceStateDetector,
    private val connectionRepository: ConnectionRepository
) : BaseJob(jobIdFactory), JobCallback {

    /**
     * Reports the THROUGHPUT_UPLOAD enum name, the same value createResult writes as the result's
     * job type.
     */
    override val jobTypeName: String
        get() = JobType.THROUGHPUT_UPLOAD.name

    /**
     * Kept as one instance in a field so the exact listener added in execute can be removed again
     * in the teardown; each change becomes a CONNECTION_CHANGED event with the connection's ID and
     * start time.
     */
    private val connectionListener = object : ConnectionRepository.Listener {
        override fun onConnectionChanged(connection: Connection) {
            recordEvent("CONNECTION_CHANGED", connection)
        }
    }

    /**
     * Milliseconds since startRealtime on the monotonic elapsed-realtime clock, so wall-clock
     * changes do not shift event times; before execute sets startRealtime it is 0 and this returns
     * the time since boot.
     */
    val elapsedTime: Long
        get() = SystemClock.elapsedRealtime() - startRealtime

    private var startRealtime: Long = 0

    override fun execute(currentTimeMillis: Long, taskName: String, dataEndpoint: String, isOptIn: Boolean) {
        super.execute(currentTimeMillis, taskName, dataEndpoint, isOptIn)
        // Drops events from any earlier run so the JSON attached to this run's results holds only
        // this run's events.
        eventRecorder.clear()
        // startRealtime must be set before the first event, so START is stamped at about 0 ms.
        startRealtime = SystemClock.elapsedRealtime()
        recordEvent("START")

        // With no current connection nothing is recorded here; later changes are recorded by the
        // listener added next.
        connectionRepository.currentConnection()?.let {
            recordEvent("CONNECTION_DETECTED", it)
        }
        connectionRepository.addListener(connectionListener)

        // The listener is installed between update and refresh and cleared to null in the teardown
        // below; the service state detector follows the same pattern with attach.
        continuousNetworkDetector.update()
        continuousNetworkDetector.listener = ContinuousNetworkListener(this,
            eventRecorder)
        continuousNetworkDetector.refresh()

        serviceStateDetector.update()
        serviceStateDetector.listener = ServiceStateListener(this,
            eventRecorder
        )
        serviceStateDetector.attach(context)

        val jobParams = this.config.testConfig

        // A fresh empty result initializes the lateinit field up front, because the no-config path
        // below only calls onComplete, which leaves this value in place, so it is what gets
        // reported.
        throughputUploadTestResult = ThroughputResult()
        val runner = ThroughputTestRunner(jobParams.throughputTestConfig)

        testRunner = runner

        // Points the runner's callbacks at this job, so each runner.listener call in this method
        // lands in onIntermediateResult, onResult or onComplete below.
        runner.listener = this

        // The test configuration is looked up by the runner's URL; a null result skips the test
        // and reports the empty result instead.
        val foundConfig = TestConfigLookup.find(runner.config.url)
        if (foundConfig != null) {
            foundConfig.toString()
            val throughputTestSize = foundConfig.testSize
            var threadCount = 0
            var sampleCount = 0

            // Each known test size picks the same-named UploadTestSizeConfig entry, e.g. TEN_TEN
            // takes UploadTestSizeConfig.TEN_TEN.threadCount() and sampleCount(); any other size
            // leaves both counts at 0.
            when (throughputTestSize) {
                TTQoSTestSize.MICRO_TEST -> {
                    threadCount = UploadTestSizeConfig.MICRO_TEST.threadCount()
                    sampleCount = UploadTestSizeConfig.MICRO_TEST.sampleCount()
                }
                TTQoSTestSize.SMALL_TEST -> {
                    threadCount = UploadTestSizeConfig.SMALL_TEST.threadCount()
                    sampleCount = UploadTestSizeConfig.SMALL_TEST.sampleCount()
                }
                TTQoSTestSize.MEDIUM_TEST -> {
                    threadCount = UploadTestSizeConfig.MEDIUM_TEST.threadCount()
                    sampleCount = UploadTestSizeConfig.MEDIUM_TEST.sampleCount()
                }
                TTQoSTestSize.MEDIUM_LARGE_TEST -> {
                    threadCount = UploadTestSizeConfig.MEDIUM_LARGE_TEST.threadCount()
                    sampleCount = UploadTestSizeConfig.MEDIUM_LARGE_TEST.sampleCount()
                }
                TTQoSTestSize.THREE_ONE -> {
                    threadCount = UploadTestSizeConfig.THREE_ONE.threadCount()
                    sampleCount = UploadTestSizeConfig.THREE_ONE.sampleCount()
                }
                TTQoSTestSize.LARGE_TEST -> {
                    threadCount = UploadTestSizeConfig.LARGE_TEST.threadCount()
                    sampleCount = UploadTestSizeConfig.LARGE_TEST.sampleCount()
                }
                TTQoSTestSize.HUGE_TEST -> {
                    threadCount = UploadTestSizeConfig.HUGE_TEST.threadCount()
                    sampleCount = UploadTestSizeConfig.HUGE_TEST.sampleCount()
                }
                TTQoSTestSize.CONTINUOUS_TEST -> {
                    threadCount = UploadTestSizeConfig.CONTINUOUS_TEST.threadCount()
                    sampleCount = UploadTestSizeConfig.CONTINUOUS_TEST.sampleCount()
                }
                TTQoSTestSize.MASSIVE_TEST2010 -> {
                    threadCount = UploadTestSizeConfig.MASSIVE_TEST2010.threadCount()
                    sampleCount = UploadTestSizeConfig.MASSIVE_TEST2010.sampleCount()
                }
                TTQoSTestSize.MASSIVE_TEST3015 -> {
                    threadCount = UploadTestSizeConfig.MASSIVE_TEST3015.threadCount()
                    sampleCount = UploadTestSizeConfig.MASSIVE_TEST3015.sampleCount()
                }
                TTQoSTestSize.MASSIVE_TEST5025 -> {
                    threadCount = UploadTestSizeConfig.MASSIVE_TEST5025.threadCount()
                    sampleCount = UploadTestSizeConfig.MASSIVE_TEST5025.sampleCount()
                }
                TTQoSTestSize.MASSIVE_TEST205 -> {
                    threadCount = UploadTestSizeConfig.MASSIVE_TEST205.threadCount()
                    sampleCount = UploadTestSizeConfig.MASSIVE_TEST205.sampleCount()
                }
                TTQoSTestSize.MASSIVE_TEST305 -> {
                    threadCount = UploadTestSizeConfig.MASSIVE_TEST305.threadCount()
                    sampleCount = UploadTestSizeConfig.MASSIVE_TEST305.sampleCount()
                }
                TTQoSTestSize.MASSIVE_TEST505 -> {
                    threadCount = UploadTestSizeConfig.MASSIVE_TEST505.threadCount()
                    sampleCount = UploadTestSizeConfig.MASSIVE_TEST505.sampleCount()
                }
                TTQoSTestSize.MASSIVE_TEST3010 -> {
                    threadCount = UploadTestSizeConfig.MASSIVE_TEST3010.threadCount()
                    sampleCount = UploadTestSizeConfig.MASSIVE_TEST3010.sampleCount()
                }
                TTQoSTestSize.MASSIVE_TEST5010 -> {
                    threadCount = UploadTestSizeConfig.MASSIVE_TEST5010.threadCount()
                    sampleCount = UploadTestSizeConfig.MASSIVE_TEST5010.sampleCount()
                }
                TTQoSTestSize.NR_NSA_TEST_10_1 -> {
                    threadCount = UploadTestSizeConfig.NR_NSA_TEST_10_1.threadCount()
                    sampleCount = UploadTestSizeConfig.NR_NSA_TEST_10_1.sampleCount()
                }
                TTQoSTestSize.NR_NSA_TEST_20_1 -> {
                    threadCount = UploadTestSizeConfig.NR_NSA_TEST_20_1.threadCount()
                    sampleCount = UploadTestSizeConfig.NR_NSA_TEST_20_1.sampleCount()
                }
                TTQoSTestSize.NR_NSA_TEST_30_1 -> {
                    threadCount = UploadTestSizeConfig.NR_NSA_TEST_30_1.threadCount()
                    sampleCount = UploadTestSizeConfig.NR_NSA_TEST_30_1.sampleCount()
                }
                TTQoSTestSize.NR_NSA_TEST_50_1 -> {
                    threadCount = UploadTestSizeConfig.NR_NSA_TEST_50_1.threadCount()
                    sampleCount = UploadTestSizeConfig.NR_NSA_TEST_50_1.sampleCount()
                }
                TTQoSTestSize.CONTINUOUS_TEST_100_50 -> {
                    threadCount = UploadTestSizeConfig.CONTINUOUS_TEST_100_50.threadCount()
                    sampleCount = UploadTestSizeConfig.CONTINUOUS_TEST_100_50.sampleCount()
                }
                TTQoSTestSize.CONTINUOUS_TEST_1000_50 -> {
                    threadCount = UploadTestSizeConfig.CONTINUOUS_TEST_1000_50.threadCount()
                    sampleCount = UploadTestSizeConfig.CONTINUOUS_TEST_1000_50.sampleCount()
                }
                TTQoSTestSize.TWO_TWO -> {
                    threadCount = UploadTestSizeConfig.TWO_TWO.threadCount()
                    sampleCount = UploadTestSizeConfig.TWO_TWO.sampleCount()
                }
                TTQoSTestSize.FIVE_TWO -> {
                    threadCount = UploadTestSizeConfig.FIVE_TWO.threadCount()
                    sampleCount = UploadTestSizeConfig.FIVE_TWO.sampleCount()
                }
                TTQoSTestSize.TEN_TWO -> {
                    threadCount = UploadTestSizeConfig.TEN_TWO.threadCount()
                    sampleCount = UploadTestSizeConfig.TEN_TWO.sampleCount()
                }
                TTQoSTestSize.FIVE_FIVE -> {
                    threadCount = UploadTestSizeConfig.FIVE_FIVE.threadCount()
                    sampleCount = UploadTestSizeConfig.FIVE_FIVE.sampleCount()
                }
                TTQoSTestSize.TEN_TEN -> {
                    threadCount = UploadTestSizeConfig.TEN_TEN.threadCount()
                    sampleCount = UploadTestSizeConfig.TEN_TEN.sampleCount()
                }
                else -> {
                    threadCount = 0
                    sampleCount = 0
                }
            }

            // Sends the planned sample count with ERROR status as an intermediate result; this
            // job's handler only calls toString on it, so the stored result and the latch are
            // unaffected.
            runner.listener?.onIntermediateResult(
                ThroughputResult(
                    sampleCount = sampleCount.toLong(), status = TTQoSTestStatusEnum.ERROR.value
                )
            )

            ContextHolder.context = context

            val name = foundConfig.name

            val netInfo = Utils.getNetworkType(context)
            // The run id is derived from the detected network type and passed to the test together
            // with it.
            val runId = UploadTest.fromNetworkType(netInfo)
            // The test writes its outcome into this object; any field it leaves untouched keeps
            // the ERROR status and planned thread and sample counts set here.
            val measurement = ThroughputMeasurement(TTQoSTestStatusEnum.ERROR.value, threadCount, sampleCount.toLong())

            measurement.options = foundConfig.options

            // The measurement fields are read back right after this call returns.
            UploadTest.run(sampleCount, name, netInfo, runId, foundConfig, measurement)

            val speed = measurement.speed
            val averageSpeed = measurement.averageSpeed
            // Upload server text is built from its two parts
            val uploadServer = Utils.concat(arrayOf(measurement.uploadServerHost, measurement.uploadServerIp))
            val testDuration = measurement.testDuration
            val measuredSampleCount = measurement.sampleCount
            val status = measurement.status
            val measuredThreadCount = measurement.threadCount
            val sampleSize = measurement.sampleSize
            val ipAddress = measurement.ipAddress
            val hostName = measurement.hostName
            val samplingTimes = measurement.samplingTimes
            val samplingCumulativeBytes = measurement.samplingCumulativeBytes

            // Arguments are positional, so their order must match ThroughputResult's constructor.
            val throughputResult = ThroughputResult(
                speed, averageSpeed, uploadServer, testDuration, measuredSampleCount, status, measuredThreadCount,
                sampleSize, ipAddress, hostName, samplingTimes, samplingCumulativeBytes
            )
            // onResult stores this as the job's result and releases the latch.
            runner.listener?.onResult(throughputResult)
        } else {
            // Without a config, onComplete releases the latch but does not replace the empty
            // result created above, so that empty result is what is reported.
            runner.listener?.onComplete(
                ThroughputResult(
                    sampleCount = 0, status = TTQoSTestStatusEnum.ERROR.value
                )
            )
        }
        // Both branches above count the latch down before reaching here, so on a first run this
        // returns at once; the latch holds count 1 and is never reset, so on later runs it is
        // already open.
        resultLatch.await()
        // This first result is built before endTime and taskName are assigned and before FINISH is
        // recorded, so it carries the previous endTime and only the events up to this point.
        this.resultHandler?.onResultAvailable(jobTypeName,
            createResult(throughputUploadTestResult, eventRecorder.toJson()))

        // endTime takes the currentTimeMillis passed into execute, not a fresh clock reading.
        endTime = currentTimeMillis
        this.taskName = taskName
        state = JobState.FINISHED
        recordEvent("FINISH")
        // Teardown mirrors the setup: the connection listener is removed and both detector
        // listeners are cleared, so later changes are no longer recorded.
        connectionRepository.removeListener(connectionListener)
        continuousNetworkDetector.update()
        continuousNetworkDetector.listener = null
        serviceStateDetector.update()
        serviceStateDetector.listener = null
        throughputUploadTestResult.toString()


        // Builds a second result, now with this run's endTime, a new currentTime and events that
        // include FINISH.
        this.resultHandler?.publish(jobTypeName,
            createResult(throughputUploadTestResult, eventRecorder.toJson()))
    }

    /**
     * Has no effect beyond toString: neither the stored result nor the latch is touched.
     */
    override fun onIntermediateResult(result: ThroughputResult) {
        result.toString()
    }

    /**
     * Releases the latch without storing the given result, so the job keeps whatever
     * throughputUploadTestResult already holds.
     */
    override fun onComplete(result: ThroughputResult) {
        result.toString()
        resultLatch.countDown()
    }

    /**
     * Records an event carrying the connection's ID and START_TIME, stamped with elapsedTime
     * relative to this run's start.
     */
    fun recordEvent(
        name: String,
        connection: Connection
    ) = eventRecorder.record(
        Event(
            name = name,
            params = arrayOf(
                Event.Param(
                    "ID",
                    connection.id
                ), Event.Param("START_TIME", connection.startTime)
            ),
            timeSinceStartMs = elapsedTime
        )
    )

    /**
     * Records an event without parameters, stamped with elapsedTime.
     */
    fun recordEvent(name: String) =
        eventRecorder.record(
            Event(
                name = name,
                params = null,
                timeSinceStartMs = elapsedTime
            )
        )

    /**
     * Records STOP after the base job handles the stop, stamped relative to the current run's
     * start.
     */
    override fun stop(currentTimeMillis: Long, taskName: String) {
        super.stop(currentTimeMillis, taskName)
        recordEvent("STOP")
    }

    /**
     * Stores the result before counting down, so once the latch opens the waiting execute sees
     * this value.
     */
    override fun onResult(result: ThroughputResult) {
        result.toString()
        throughputUploadTestResult = result
        resultLatch.countDown()
    }

    /**
     * Both lateinit fields are set in execute; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var testRunner: ThroughputTestRunner
    lateinit var throughputUploadTestResult: ThroughputResult

    /**
     * One-shot latch with count 1: the first onResult or onComplete opens it for good.
     */
    private val resultLatch = CountDownLatch(1)

    /**
     * Flattens a ThroughputResult, the job's timing and session values and the given events JSON
     * into a JobResult.
     */
    fun createResult(
        result: ThroughputResult,
        events: String,
    ): JobResult {

        val logMessage = "createResult called with: result = [$result]"


        // Null sampling arrays stay null; otherwise Utils.join turns each into one string.
        val samplingTimesString =
            if(result.samplingTimes != null) {
                Utils.join(result.samplingTimes!!)
            } else {
                null
            }

        val samplingBytesString =
            if(result.samplingCumulativeBytes != null) {
                Utils.join(result.samplingCumulativeBytes!!)
            } else {
                null
            }

        var logTag = "createResult called with: samplingTimes = [$samplingTimesString]"


        logTag = "createResult called with: samplingCumulativeBytes = [$samplingBytesString]"


        // startTime, sessionId and connectionId come from the base job; currentTime is read fresh
        // on each call, so the two results built in execute can differ in it.
        val startTime = getStartTime()
        val endTime = this.endTime
        val sessionId = sessionId()
        val currentTime = System.currentTimeMillis()
        val connectionId = this.connectionId

        val jobType = JobType.THROUGHPUT_UPLOAD.name

        val speed = result.speed

        val averageSpeed = result.averageSpeed

        val uploadServer = result.uploadServer
        val testDuration = result.testDuration
        val sampleCount = result.sampleCount
        val status = result.status

        val threadCount = result.threadCount
        val sampleSize = result.sampleSize
        val ipAddress = result.ipAddress
        val hostName = result.hostName

        // Arguments are positional, so their order must match JobResult's constructor.
        return JobResult(
            startTime,
            endTime,
            sessionId,
            currentTime,
            connectionId,
            jobType,
            speed,
            averageSpeed,
            uploadServer,
            testDuration,
            sampleCount,
            status,
            threadCount,
            sampleSize,
            ipAddress,
            hostName,
            samplingTimesString,
            samplingBytesString,
            events,
        )
    }
}
