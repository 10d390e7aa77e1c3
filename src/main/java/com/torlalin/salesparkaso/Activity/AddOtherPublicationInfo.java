package com.torlalin.salesparkaso.Activity; public class AddOtherPublicationInfo extends androidx.appcompat.app.AppCompatActivity {}
